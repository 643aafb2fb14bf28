/*
 * Drives the appwall page of MainActivity: the inline wall's gallery, description, download and
 * close buttons, and the floating launcher icon that sits in the window manager rather than in the
 * activity's views. Helpers reach that icon through the shadow window manager's view list and move
 * it with synthetic touch events.
 */
package com.mobvista.sdk.demo;

import static com.mobvista.sdk.demo.UiTestSupport.click;
import static com.mobvista.sdk.demo.UiTestSupport.idle;
import static com.mobvista.sdk.demo.UiTestSupport.link;
import static com.mobvista.sdk.demo.UiTestSupport.openedLink;
import static com.mobvista.sdk.demo.UiTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobvista.sdk.demo.util.DeviceInfo;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class AppwallTest {

    /**
     * Views added straight to the window manager can only be seen through Robolectric's shadow of
     * it; the tests take the last entry of this list as the view added most recently.
     */
    private static List<View> windowViews() {
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.WINDOW_SERVICE);
        return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
    }

    /**
     * The down time and event time are both now, with meta state 0, and the event goes straight to
     * the view's dispatchTouchEvent.
     */
    private static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Drags the floating button to (x, y) and lets go; returns where it came to rest. */
    private static int dragTo(View button, float x, float y) {
        // Each drag starts with a down at (0, 0), so the move and release at (x, y) carry the
        // whole offset; the result is read from the window layout params because a window-manager
        // view is placed by LayoutParams.x.
        touch(button, MotionEvent.ACTION_DOWN, 0, 0);
        touch(button, MotionEvent.ACTION_MOVE, x, y);
        touch(button, MotionEvent.ACTION_UP, x, y);
        return ((WindowManager.LayoutParams) button.getLayoutParams()).x;
    }

    @Test
    public void appwallShowsTheAppsAndClosesOnClose() {
        MainActivity activity = start();
        UiTestSupport.showPage(activity, 1);
        click(activity, R.id.appwall_01);
        Gallery gallery = (Gallery) activity.findViewById(R.id.gallery_flow);
        int[] icons = {R.drawable.gcld_128, R.drawable.du_battery_saver_128,
                R.drawable.galaxy_empire_128, R.drawable.twitter_icon, R.drawable.zero_laucher_128};
        // getView is called with a null convertView, so each icon is built afresh and its
        // drawable's resource id can be compared in adapter order.
        assertEquals(icons.length, gallery.getCount());
        for (int i = 0; i < icons.length; i++) {
            ImageView icon = (ImageView) gallery.getAdapter().getView(i, null, gallery);
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
        TextView desc = (TextView) activity.findViewById(R.id.appDesc);
        assertEquals(link(R.string.gcld_desc), desc.getText().toString());
        // Selection 3 is the fourth app in icons; the idle lets the change reach the description
        // before it is read.
        gallery.setSelection(3);
        idle(100);
        assertEquals(link(R.string.twitter_desc), desc.getText().toString());
        click(activity, R.id.download);
        assertEquals(link(R.string.twitter_google_pay_link), openedLink());
        click(activity, R.id.close);
        // Null rather than hidden: close takes the wall out of the view tree.
        assertNull(activity.findViewById(R.id.gallery_flow));
    }

    @Test
    public void floatingIconSnapsToTheNearerSideAndATapOpensTheAppwall() {
        MainActivity activity = start();
        UiTestSupport.showPage(activity, 1);
        click(activity, R.id.appwall_02);
        List<View> views = windowViews();
        View button = views.get(views.size() - 1);
        assertEquals(View.VISIBLE, button.getVisibility());
        // Half the width minus 50 lies left of the middle and snaps to 0, plus 50 snaps to the
        // full width; for a width of 720 that is 310 giving 0 and 410 giving 720.
        assertEquals(0, dragTo(button, DeviceInfo.SCREEN_W / 2 - 50, 400));
        assertEquals(DeviceInfo.SCREEN_W, dragTo(button, DeviceInfo.SCREEN_W / 2 + 50, 400));
        button.performClick();
        idle(100);
        // A tap removes the icon from the window manager and shows the wall inside the activity.
        assertFalse(windowViews().contains(button));
        assertTrue(activity.findViewById(R.id.gallery_flow).isShown());
    }

    @Test
    public void backRemovesTheFloatingIcon() {
        MainActivity activity = start();
        UiTestSupport.showPage(activity, 1);
        click(activity, R.id.appwall_02);
        View button = windowViews().get(windowViews().size() - 1);
        activity.onBackPressed();
        idle(100);
        assertFalse(windowViews().contains(button));
        assertFalse(activity.isFinishing());
    }
}
