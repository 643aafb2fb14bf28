/*
 * Callbacks for a WebView page finishing, a click on the view, and a load error with its code,
 * description and failing URL.
 */
package com.mobvista.sdk.demo.view;

import android.webkit.WebView;

public interface IWebViewListener {
    public void onPageFinished(WebView view, String url);
    public void onWebViewClick();
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl);
}
