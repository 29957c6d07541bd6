// Stand-in for the ad SDK's banner WebViewClient: the platform's default page handling.
package com.privorix.zombiedietquy.a;

import android.webkit.WebViewClient;

final class BannerWebViewClient extends WebViewClient {
	final AdWebView webView;

	BannerWebViewClient(AdWebView w) {
		webView = w;
	}
}
