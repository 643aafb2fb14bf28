/*
 * A full-screen dialog that wraps one advertised app's image in a small HTML page and loads it
 * into a WebView resolved against the app's drawable resources. The WebViewClient routes page
 * events to the dialog's IWebViewListener methods. Any link navigation opens the stored store link
 * and dismisses the dialog, and a load error also dismisses it.
 */
package com.mobvista.sdk.demo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mobvista.sdk.demo.R;
import com.mobvista.sdk.demo.util.ViewUtil;
import com.mobvista.sdk.demo.view.IWebViewListener;

/**
 * Full-screen ad dialog: a WebView shows the full-screen image of one of the five advertised
 * apps, and a tap on it opens that app's store link.
 */
public class WebViewDialog extends Dialog implements IWebViewListener {

    /**
     * This is the base URL for loadDataWithBaseURL, so a relative img src such as
     * "gcld_320x480.png" resolves to the packaged drawable of that name.
     */
    private static final String RES_URL = "file:///android_res/drawable/";

    /** The five advertised apps, in NativeOverLayWidget's order. */
    private static final int[] AD_IMAGES = {
            R.drawable.gcld_320x480, R.drawable.du_battery_saver_320x480,
            R.drawable.galaxy_empire_320x480, R.drawable.twitter_320x480,
            R.drawable.zero_laucher_320x480
    };
    /**
     * These entries are index-aligned with AD_IMAGES, so entry i in both arrays describes the same
     * app.
     */
    private static final int[] AD_LINKS = {
            R.string.gcld_google_pay_link, R.string.du_battery_saver_google_pay_link,
            R.string.galaxy_empire_google_pay_link, R.string.twitter_google_pay_link,
            R.string.zero_launcher_google_pay_link
    };

    private WebView mWebView;
    /**
     * Store link of the ad last loaded, set by loadAd and read when the image is tapped.
     */
    private String mLink;

    public WebViewDialog(Context context, int index) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        mWebView = new WebView(context);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                WebViewDialog.this.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                WebViewDialog.this.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from navigating on its own, so a tap on the
                // image's link opens the store through onWebViewClick instead.
                onWebViewClick();
                return true;
            }
        });
        setContentView(mWebView);
        loadAd(index);
    }

    public void loadAd(int index) {
        // Indexes wrap modulo five: index 7 picks 7 % 5 = 2, the galaxy_empire image and link.
        int ad = index % AD_IMAGES.length;
        mLink = getContext().getString(AD_LINKS[ad]);
        // getResourceEntryName gives the drawable's name without an extension, so ".png" is
        // appended for the file the base URL points into.
        String image = getContext().getResources().getResourceEntryName(AD_IMAGES[ad]) + ".png";
        String html = "<html><body style=\"margin:0;background:#000\"><a href=\"" + mLink
                + "\"><img src=\"" + image + "\" style=\"width:100%;height:100%\"/></a></body></html>";
        mWebView.loadDataWithBaseURL(RES_URL, html, "text/html", "utf-8", null);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
    }

    @Override
    public void onWebViewClick() {
        ViewUtil.go2GooglePlay(getContext(), mLink);
        dismiss();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        dismiss();
    }
}
