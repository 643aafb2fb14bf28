package com.mobvista.sdk.demo.util;

import android.content.Context;

/**
 * Keeps the display density so views can turn dp into px without a context.
 */
public class DrawUtil {

    private static float sDensity = 1.0f;

    public static void resetDensity(Context context) {
        sDensity = context.getResources().getDisplayMetrics().density;
    }

    public static int dip2px(int dip) {
        return (int) (dip * sDensity + 0.5f);
    }
}
