/*
 * Exercises MainActivity's main screen: the flipping frame that opens the side menu, the pager
 * with its tab indicator and menu colours kept in step (checked by assertAt), the about dialog,
 * Back, and PagerIndicator on its own pager. Clicks and page changes go through UiTestSupport so
 * the main looper is idled after each; animated steps idle longer, up to 2 s for the menu flip.
 */
package com.mobvista.sdk.demo;

import static com.mobvista.sdk.demo.UiTestSupport.click;
import static com.mobvista.sdk.demo.UiTestSupport.idle;
import static com.mobvista.sdk.demo.UiTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobvista.sdk.demo.view.FlipView;
import com.mobvista.sdk.demo.view.PagerIndicator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /** The side menu's entries, in the order of the pages they lead to. */
    private static final int[] MENU = {R.id.btn_fullscreen, R.id.btn_wall, R.id.btn_overlay,
            R.id.btn_banner, R.id.btn_interactive, R.id.btn_splash};

    /** Pager page, tab and white menu entry all stand at the given format. */
    private static void assertAt(MainActivity activity, int index) {
        // The tabs are the children of the indicator's first child; exactly the tab at index is
        // selected, and the menu entry at index is pure white (0xffffffff) while all others have
        // the menu_text colour.
        assertEquals(index, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.indic)).getChildAt(0);
        int grey = activity.getResources().getColor(R.color.menu_text);
        for (int i = 0; i < MENU.length; i++) {
            assertEquals(i == index, tabs.getChildAt(i).isSelected());
            int colour = ((TextView) activity.findViewById(MENU[i])).getCurrentTextColor();
            assertEquals(i == index ? 0xffffffff : grey, colour);
        }
    }

    @Test
    public void menuFlipsOpenAndEachEntryMovesToItsFormat() {
        MainActivity activity = start();
        // The side menu is the parent of its entries and starts hidden.
        View side = (View) activity.findViewById(R.id.btn_fullscreen).getParent();
        assertEquals(View.GONE, side.getVisibility());
        // A mixed order so each move starts from wherever the last one ended, finishing back on
        // page 0; the 2 s idles let the flip open and close before the menu is checked.
        for (int page : new int[] {3, 1, 5, 2, 4, 0}) {
            click(activity, R.id.menu);
            idle(2000);
            assertEquals(View.VISIBLE, side.getVisibility());
            click(activity, MENU[page]);
            idle(2000);
            assertEquals(View.GONE, side.getVisibility());
            assertAt(activity, page);
        }
    }

    @Test
    public void swipeAndTabTapChangeThePageAndTheMarksFollow() {
        MainActivity activity = start();
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(2, true);
        idle(1000);
        assertAt(activity, 2);
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.indic)).getChildAt(0);
        tabs.getChildAt(4).performClick();
        idle(1000);
        assertAt(activity, 4);
    }

    @Test
    public void infoShowsTheAboutTextAndCloseDismissesIt() {
        MainActivity activity = start();
        click(activity, R.id.info);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView content = (TextView) dialog.findViewById(R.id.content);
        assertTrue(content.getText().toString().startsWith("As a leading global"));
        dialog.findViewById(R.id.close).performClick();
        assertFalse(dialog.isShowing());
        // Opening again must show the same dialog object, not a new one.
        click(activity, R.id.info);
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void backRemovesTheOverlayThenLeaves() {
        MainActivity activity = start();
        UiTestSupport.showPage(activity, 1);
        click(activity, R.id.appwall_01);
        assertTrue(activity.findViewById(R.id.gallery_flow).isShown());
        // The first Back only takes the appwall overlay away and leaves the activity running; the
        // second finishes it.
        activity.onBackPressed();
        idle(100);
        assertNull(activity.findViewById(R.id.gallery_flow));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aTapOnTheClosedFrameNeitherFlipsNorReportsAClose() {
        MainActivity activity = start();
        FlipView frame = (FlipView) activity.findViewById(R.id.main);
        final List<String> calls = new ArrayList<String>();
        frame.setOnStateListener(new FlipView.OnStateListener() {
            @Override
            public void onOpen() {
                calls.add("open");
            }

            @Override
            public void onClose() {
                calls.add("close");
            }
        });
        // The touch lands 5 px inside the first full-screen button's window position, on content
        // of the closed frame; down and up share a point and come 50 ms apart, and after 1 s of
        // idling neither callback may have fired.
        int[] at = new int[2];
        activity.findViewById(R.id.fullscreen_01).getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        frame.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + 5, at[1] + 5, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0] + 5, at[1] + 5, 0));
        idle(1000);
        assertEquals(Collections.emptyList(), calls);
    }

    /** Binds a new indicator to pager, given an adapter with these page titles, and lays it out. */
    private static PagerIndicator bind(ViewPager pager, final String... titles) {
        // titles is captured by the adapter, so its length is the page count and entry i the title
        // of page i.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        PagerIndicator indicator = new PagerIndicator(pager.getContext());
        indicator.setViewPager(pager);
        // Width 720 exactly and an unspecified height, so the indicator picks its own height,
        // which the layout then uses.
        indicator.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        indicator.layout(0, 0, 720, indicator.getMeasuredHeight());
        return indicator;
    }

    @Test
    public void pagerIndicatorShowsOneTabPerPageAndFollowsThePager() {
        MainActivity activity = start();
        String[] titles = {"One", "Two", "Three", "Four"};
        ViewPager pager = new ViewPager(activity);
        PagerIndicator indicator = bind(pager, titles);
        // Child 0 is the selection marker; the tabs follow it.
        assertEquals(titles.length + 1, indicator.getChildCount());
        // Tab i is child i + 1; only the first starts selected because the pager starts at page 0.
        for (int i = 0; i < titles.length; i++) {
            TextView tab = (TextView) indicator.getChildAt(i + 1);
            assertEquals(titles[i], tab.getText().toString());
            assertEquals(i == 0, tab.isSelected());
        }
        // Page 2 is child 3; clicking child 4, the tab of page 3, must then move the pager there
        // and select that tab.
        pager.setCurrentItem(2);
        assertTrue(indicator.getChildAt(3).isSelected());
        assertFalse(indicator.getChildAt(1).isSelected());
        indicator.getChildAt(4).performClick();
        assertEquals(3, pager.getCurrentItem());
        assertTrue(indicator.getChildAt(4).isSelected());
        // With no pages the indicator holds only its marker, and still measures and lays out,
        // also when it was bound to pages before.
        ViewPager empty = new ViewPager(activity);
        assertEquals(1, bind(empty).getChildCount());
        // Rebinding the four-tab indicator must remove those tabs, leaving the marker alone.
        indicator.setViewPager(empty);
        indicator.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        indicator.layout(0, 0, 720, indicator.getMeasuredHeight());
        assertEquals(1, indicator.getChildCount());
    }
}
