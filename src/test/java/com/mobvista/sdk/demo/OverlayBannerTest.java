/*
 * Tests the native overlay shown from page 2 and the two banners on page 3. The overlay is added
 * as the last child of the activity's content; it stays invisible until its entrance, rolls its
 * pager through three ads while dots mark the current one, and stops after one round or on a
 * touch. Yes, no and a tap on the widget itself each remove it, and only yes opens the shown ad's
 * store link.
 */
package com.mobvista.sdk.demo;

import static com.mobvista.sdk.demo.UiTestSupport.click;
import static com.mobvista.sdk.demo.UiTestSupport.idle;
import static com.mobvista.sdk.demo.UiTestSupport.link;
import static com.mobvista.sdk.demo.UiTestSupport.openedLink;
import static com.mobvista.sdk.demo.UiTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mobvista.sdk.demo.view.NativeOverLayWidget;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OverlayBannerTest {

    private static final int[] DOTS = {R.id.iv_point_1, R.id.iv_point_2, R.id.iv_point_3};

    /**
     * The overlay is found as the topmost child of the content frame, and the test fails at once
     * if that is not a NativeOverLayWidget.
     */
    private static NativeOverLayWidget showOverlay(MainActivity activity) {
        UiTestSupport.showPage(activity, 2);
        click(activity, R.id.overlay_01);
        ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
        View top = root.getChildAt(root.getChildCount() - 1);
        assertTrue(top instanceof NativeOverLayWidget);
        return (NativeOverLayWidget) top;
    }

    private static int page(NativeOverLayWidget widget) {
        return ((ViewPager) widget.findViewById(R.id.vp_content)).getCurrentItem();
    }

    @Test
    public void overlayScalesInAndRollsThroughThreeAdsWithTheDots() {
        MainActivity activity = start();
        NativeOverLayWidget widget = showOverlay(activity);
        // Before the 1.5 s entrance the content root is invisible.
        assertEquals(View.INVISIBLE, widget.findViewById(R.id.rlyt_root).getVisibility());
        idle(1500);
        assertEquals(View.VISIBLE, widget.findViewById(R.id.rlyt_root).getVisibility());
        Set<String> links = new HashSet<String>();
        for (int i = 0; i < 3; i++) {
            assertEquals(i, page(widget));
            links.add(widget.getCurrentEntity().googlePlayLink);
            for (int d = 0; d < DOTS.length; d++) {
                ImageView dot = (ImageView) widget.findViewById(DOTS[d]);
                int colour = ((GradientDrawable) dot.getDrawable()).getColor().getDefaultColor();
                // The dot of the current page is 0xffa754fd, the others white.
                assertEquals(d == i ? 0xffa754fd : 0xffffffff, colour);
            }
            // The pages are checked after 1.5 s, then 2.5 s and 5 s more; after another 5 s the
            // round is over.
            idle(i == 0 ? 2500 : 5000);
        }
        // Three distinct links prove three different ads.
        assertEquals(3, links.size());
        // After one round the rolling ends on the first ad.
        assertEquals(0, page(widget));
        // Ten more seconds without a change show the rolling has stopped.
        idle(10000);
        assertEquals(0, page(widget));

        // Reset for another entrance: the pager holds the three new ad pages, not the old ones too.
        widget.resetAd();
        idle(100);
        // Three child pages after resetAd, not six.
        assertEquals(3, ((ViewGroup) widget.findViewById(R.id.vp_content)).getChildCount());
    }

    @Test
    public void theEntranceScaleBouncesWithoutAJump() {
        NativeOverLayWidget.CustomBounceInterpolator bounce = new NativeOverLayWidget.CustomBounceInterpolator();
        // Outputs 0.001 apart in t may differ by at most 0.02, and the curve must end at 1.
        for (float t = 0; t < 1; t += 0.001f) {
            assertEquals("at " + t, bounce.getInterpolation(t), bounce.getInterpolation(t + 0.001f), 0.02f);
        }
        assertEquals(1f, bounce.getInterpolation(1f), 0.001f);
    }

    @Test
    public void aSwipeStopsTheRolling() {
        MainActivity activity = start();
        NativeOverLayWidget widget = showOverlay(activity);
        // The down on the pager comes 1 s in, before the first turn, so staying on page 0 six
        // seconds later shows the rolling stopped.
        idle(1000);
        long now = SystemClock.uptimeMillis();
        widget.findViewById(R.id.vp_content).dispatchTouchEvent(
                MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        idle(6000);
        assertEquals(0, page(widget));
    }

    @Test
    public void yesOpensTheShownAdAndNoOrOutsideCloses() {
        MainActivity activity = start();
        NativeOverLayWidget widget = showOverlay(activity);
        // Yes must open whichever ad is current, so the link is read right before the click.
        idle(4000);
        String shown = widget.getCurrentEntity().googlePlayLink;
        widget.findViewById(R.id.tv_yes).performClick();
        assertEquals(shown, openedLink());
        assertNull(widget.getParent());

        widget = showOverlay(activity);
        widget.findViewById(R.id.tv_no).performClick();
        assertNull(widget.getParent());
        // Unlike yes, no must start no activity.
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());

        widget = showOverlay(activity);
        // A click on the widget itself, outside its content, also closes it.
        widget.performClick();
        assertNull(widget.getParent());
    }

    @Test
    public void bannersShowAndOpenTheirStorePages() {
        MainActivity activity = start();
        UiTestSupport.showPage(activity, 3);
        ImageView first = (ImageView) activity.findViewById(R.id.banner_01);
        ImageView second = (ImageView) activity.findViewById(R.id.banner_02);
        assertTrue(first.isShown() && second.isShown());
        // Each banner shows its app's 320x50 art and opens that app's store link.
        assertEquals(R.drawable.gcld_320x50, shadowOf(first.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.galaxy_empire_320x50, shadowOf(second.getDrawable()).getCreatedFromResId());
        click(activity, R.id.banner_01);
        assertEquals(link(R.string.gcld_google_pay_link), openedLink());
        click(activity, R.id.banner_02);
        assertEquals(link(R.string.galaxy_empire_google_pay_link), openedLink());
    }
}
