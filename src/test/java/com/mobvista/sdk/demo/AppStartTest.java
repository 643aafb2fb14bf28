/*
 * A Robolectric test that sets up MainActivity and lays its decor view out at 720x1280. It checks
 * that there are six tab titles in order with only the first selected, that the menu, info view
 * and first full-screen button are shown, and that the pager starts on page 0. It then draws the
 * decor into a bitmap, samples one pixel inside the first tab for the selection colour, and saves
 * the image as a PNG.
 */
package com.mobvista.sdk.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start: builds MainActivity through create, start and resume at a phone size, checks
 * the main screen and saves it as target/screenshots/main.png (the README's start command).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartTest {

    @Test
    public void startShowsTabsMenuAndFullScreenPage() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View decor = activity.getWindow().getDecorView();
        // Measuring and laying out explicitly gives the views real sizes and positions, which the
        // window location and pixel checks below depend on.
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);

        // The tab strip is taken as the first child of the indic view, and each of its children is
        // cast to a TextView.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.indic)).getChildAt(0);
        String[] titles = {"Full Screen", "Appwall", "Overlay", "Banner", "Interactive", "Splash"};
        assertEquals(titles.length, tabs.getChildCount());
        for (int i = 0; i < titles.length; i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            assertEquals(titles[i], tab.getText().toString());
            // Only tab 0 may report itself as selected.
            assertEquals(i == 0, tab.isSelected());
        }
        assertTrue(activity.findViewById(R.id.menu).isShown());
        assertTrue(activity.findViewById(R.id.info).isShown());
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        assertEquals(0, pager.getCurrentItem());
        assertTrue(activity.findViewById(R.id.fullscreen_01).isShown());

        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The selection marker stands behind the first tab from the first frame on.
        int[] at = new int[2];
        tabs.getLocationInWindow(at);
        // The sample point is 24 px in from the first tab's left edge at half its height, in
        // window coordinates, which match bitmap coordinates because the decor was laid out from
        // 0,0.
        assertEquals(0xff16a086, bitmap.getPixel(at[0] + 24, at[1] + tabs.getChildAt(0).getHeight() / 2));
        File dir = new File("target/screenshots");
        dir.mkdirs();
        // try-with-resources closes the file stream even if compress throws.
        try (FileOutputStream out = new FileOutputStream(new File(dir, "main.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
