/*
 * Static helpers. go2GooglePlay opens a link with an ACTION_VIEW intent, and the two correct
 * methods scale a pixel size by this screen's width or height over the 720x1280 reference.
 */
package com.mobvista.sdk.demo.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Store links, and sizes given in px for the 720x1280 reference screen scaled to this screen.
 */
public class ViewUtil {

    private static final float REFERENCE_W = 720f;
    private static final float REFERENCE_H = 1280f;

    public static void go2GooglePlay(Context context, String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // FLAG_ACTIVITY_NEW_TASK lets the intent start from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static int correctPx(Context context, int px, boolean isWidth) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // On a 1080x1920 screen the width ratio is 1080 / 720 = 1.5, so 40 px becomes 60, and
        // Math.round rounds the result to the nearest pixel.
        float ratio = isWidth ? dm.widthPixels / REFERENCE_W : dm.heightPixels / REFERENCE_H;
        return Math.round(px * ratio);
    }

    public static void correctTextViewTextSize(TextView textView) {
        float ratio = textView.getResources().getDisplayMetrics().widthPixels / REFERENCE_W;
        // Uses only the width ratio and scales the current size, so calling this twice on one
        // TextView scales its text twice.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * ratio);
    }
}
