/*
 * Checks the interactive format on page 4: each of six buttons shows one floating icon on a set
 * side and hides the other, a tap on the icon opens that button's store page, and Back removes the
 * whole view before the next button is tried.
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

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InteractiveTest {

    @Test
    public void eachButtonShowsItsIconOnItsSideAndATapOpensItsStorePage() {
        MainActivity activity = start();
        UiTestSupport.showPage(activity, 4);
        int[] buttons = {R.id.interactive_01, R.id.interactive_02, R.id.interactive_03,
                R.id.interactive_04, R.id.interactive_05, R.id.interactive_06};
        // Side per button, true meaning right_gif; both views must exist since the hidden one is
        // checked too, and the last two buttons share the Zero Launcher link.
        boolean[] right = {true, true, false, false, true, true};
        int[] links = {R.string.du_battery_saver_google_pay_link, R.string.galaxy_empire_google_pay_link,
                R.string.gcld_google_pay_link, R.string.twitter_google_pay_link,
                R.string.zero_launcher_google_pay_link, R.string.zero_launcher_google_pay_link};
        for (int i = 0; i < buttons.length; i++) {
            click(activity, buttons[i]);
            View shown = activity.findViewById(right[i] ? R.id.right_gif : R.id.left_gif);
            View hidden = activity.findViewById(right[i] ? R.id.left_gif : R.id.right_gif);
            assertTrue(shown.isShown());
            assertFalse(hidden.isShown());
            shown.performClick();
            assertEquals(link(links[i]), openedLink());
            activity.onBackPressed();
            idle(100);
            // right_gif is gone whichever side was shown, so the whole interactive view was
            // removed.
            assertNull(activity.findViewById(R.id.right_gif));
        }
    }
}
