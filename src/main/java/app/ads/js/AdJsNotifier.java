/*
 * Pushes ad-close results into page JavaScript by loading javascript: URLs in one shared WebView.
 * setWebView must run before either notify method, because both of them dereference the stored
 * view.
 */
package app.ads.js;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebView;

public class AdJsNotifier {
	
	private static AdJsNotifier instance = null;
	
	private WebView webView = null;

	public AdJsNotifier(Context context) {
	}
	
	/**
	 * The first call builds the shared instance; later calls return it and ignore their context.
	 */
	public static AdJsNotifier getInstance(Context context) {
		if(instance == null) {
			instance = new AdJsNotifier(context);
		}
		return instance;
	}
	
	public void setWebView(WebView webView) {
		this.webView = webView;
		
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	public void notifyVideoClose(boolean isSuccess) {
		if(isSuccess) {
			this.webView.loadUrl("javascript:wx.OnVideoClose(true)");
		} else {
			this.webView.loadUrl("javascript:wx.OnVideoClose(false)");
		}
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	public void notifyFullClose() {
			this.webView.loadUrl("javascript:wx.OnFullClose(true)");
	}

}
