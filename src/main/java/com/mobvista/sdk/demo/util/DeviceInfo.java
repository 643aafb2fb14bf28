package com.mobvista.sdk.demo.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Device facts read once at the app's start; it also keeps the application context for the parts
 * that have none of their own, such as the agent's database.
 */
public class DeviceInfo {

    public static int SCREEN_W = 0;
    public static int SCREEN_H = 0;

    private static Context sContext = null;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        SCREEN_W = dm.widthPixels;
        SCREEN_H = dm.heightPixels;
    }

    public static Context getContext() {
        return sContext;
    }
}
