/*
 * Checks the full-screen and splash formats, which show an ad as an HTML page in a WebViewDialog.
 * Every full-screen button must reuse one dialog and load a page whose art and store link match
 * its app; the dialog's WebViewClient must open the store and close on a link, and close on a load
 * error. Splash buttons first show a loading screen with their own background, then the ad after
 * three seconds of simulated time.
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
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.mobvista.sdk.demo.dialog.WebViewDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class FullScreenSplashTest {

    /**
     * The WebView is taken as the first child of the dialog's content frame.
     */
    private static WebView webView(Dialog dialog) {
        return (WebView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** The page the dialog loaded shows this art and links to this store page. */
    private static void assertAd(Dialog dialog, String image, int linkId) {
        // The shadow keeps only the latest load, so each check must follow the click that caused
        // it; the base URL points at the drawables, so a relative src such as gcld_320x480.png
        // names a drawable resource.
        ShadowWebView.LoadDataWithBaseURL page = shadowOf(webView(dialog)).getLastLoadDataWithBaseURL();
        assertEquals("file:///android_res/drawable/", page.baseUrl);
        // The page source is the failure message, so a mismatch prints the HTML.
        assertTrue(page.data, page.data.contains("src=\"" + image + ".png\""));
        assertTrue(page.data, page.data.contains("href=\"" + link(linkId) + "\""));
    }

    @Test
    public void eachFullScreenButtonShowsItsAdAndATapOpensTheStore() {
        MainActivity activity = start();
        int[] buttons = {R.id.fullscreen_01, R.id.fullscreen_02, R.id.fullscreen_03,
                R.id.fullscreen_04, R.id.fullscreen_05, R.id.fullscreen_06, R.id.fullscreen_07};
        // Indices 2, 6, 9, 5, 7, 8, 3, taken modulo the five apps.
        String[] images = {"galaxy_empire_320x480", "du_battery_saver_320x480",
                "zero_laucher_320x480", "gcld_320x480", "galaxy_empire_320x480",
                "twitter_320x480", "twitter_320x480"};
        // Parallel to images: entry i is the store link of the app whose art entry i names.
        int[] links = {R.string.galaxy_empire_google_pay_link, R.string.du_battery_saver_google_pay_link,
                R.string.zero_launcher_google_pay_link, R.string.gcld_google_pay_link,
                R.string.galaxy_empire_google_pay_link, R.string.twitter_google_pay_link,
                R.string.twitter_google_pay_link};
        Dialog first = null;
        for (int i = 0; i < buttons.length; i++) {
            click(activity, buttons[i]);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof WebViewDialog);
            assertTrue(dialog.isShowing());
            // On the first pass the dialog is compared with itself; after that every click must
            // show the same instance again.
            assertSame(first == null ? dialog : first, dialog);
            first = dialog;
            assertAd(dialog, images[i], links[i]);
        }
        WebView web = webView(first);
        // True means the client took the link itself instead of letting the WebView navigate;
        // links[6] is the Twitter link, and handling it starts the store intent and dismisses the
        // dialog.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link(links[6])));
        assertEquals(link(R.string.twitter_google_pay_link), openedLink());
        assertFalse(first.isShowing());

        click(activity, R.id.fullscreen_01);
        // -2 is WebViewClient.ERROR_HOST_LOOKUP; a load error on the reopened dialog must close it
        // too.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "unreachable", "file:///x");
        assertFalse(first.isShowing());
    }

    @Test
    public void eachSplashButtonShowsItsLoadingScreenThenItsAd() {
        MainActivity activity = start();
        UiTestSupport.showPage(activity, 5);
        int[] buttons = {R.id.splash_01, R.id.splash_02, R.id.splash_03, R.id.splash_04,
                R.id.splash_05, R.id.splash_06, R.id.splash_07, R.id.splash_08};
        int[] colours = {R.drawable.loading_bg_01, R.drawable.loading_bg_02, R.drawable.loading_bg_03,
                R.drawable.loading_bg_04, R.drawable.loading_bg_05, R.drawable.loading_bg_06,
                R.drawable.loading_bg_07, R.drawable.loading_bg_08};
        // Five apps for eight buttons, so i % 5 wraps: i = 5, 6, 7 show du_battery_saver,
        // galaxy_empire and twitter again.
        String[] images = {"du_battery_saver_320x480", "galaxy_empire_320x480",
                "twitter_320x480", "zero_laucher_320x480", "gcld_320x480"};
        int[] links = {R.string.du_battery_saver_google_pay_link, R.string.galaxy_empire_google_pay_link,
                R.string.twitter_google_pay_link, R.string.zero_launcher_google_pay_link,
                R.string.gcld_google_pay_link};
        for (int i = 0; i < buttons.length; i++) {
            click(activity, buttons[i]);
            ImageView background = (ImageView) activity.findViewById(R.id.background);
            assertEquals(colours[i], shadowOf(background.getDrawable()).getCreatedFromResId());
            assertTrue(activity.findViewById(R.id.loading_text).isShown());
            // The loading screen stays up while 3000 ms of simulated time pass, after which the ad
            // dialog must be showing.
            idle(3000);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertAd(dialog, images[i % 5], links[i % 5]);
            // Dismissing the ad must also take the loading screen away, checked by its background
            // view being gone.
            dialog.dismiss();
            idle(100);
            assertNull(activity.findViewById(R.id.background));
        }
    }
}
