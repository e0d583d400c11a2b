package com.solririo.customer.util;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Sets up a web view for the app's pages: scripts on, pages open inside the view, and, when
 * zoom is true, pinch zoom.
 */
public class WebViewSetting {

	public WebViewSetting(WebView webView, boolean zoom) {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setSupportZoom(zoom);
		settings.setBuiltInZoomControls(zoom);
		webView.setWebViewClient(new WebViewClient());
	}
}
