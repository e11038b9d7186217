/*
 * Exposes ad, store, package and logging calls to page JavaScript, mostly by forwarding to static
 * AdManager methods. Construction also hands the WebView to the shared AdJsNotifier, so close
 * events reach the same page. gotoMarket switches to the UI thread before it starts an activity.
 */
package app.ads.js;

import app.ads.ui.AdController;
import app.ads.ui.DebugLogger;
import app.ads.AdManager;
import app.config.UrlConfig;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.tencent.ads.util.DeviceInfo;

public class JsAdBridge {

	private Activity activity = null;
	private WebView webView;

	public JsAdBridge(Activity activity,WebView webView) {
		this.activity = activity;
		this.webView = webView;
		// Each new bridge replaces the view the notifier singleton holds.
		AdJsNotifier.getInstance(activity).setWebView(webView);
	}

	@JavascriptInterface
    public void init() {
    }

	@JavascriptInterface
	public void showBannerAd(int position) {
		AdManager.showAd(position);
	}

	@JavascriptInterface
	public void closeBannerAd() {
		AdManager.closeBanner();
	}

	@JavascriptInterface
	public void showInterstitialAd() {
		AdManager.showAd(10);
	}
	
	@JavascriptInterface
	public void showRewardedVideoAd() {
		AdManager.showAd(20);
	}
	

	@JavascriptInterface
	public boolean isBannerCanPlay() {
		return AdManager.isBannerReady();
	}

	@JavascriptInterface
	public boolean isVideoCanPlay() {
		return AdManager.isVideoReady();
	}

	@JavascriptInterface
	public boolean isFullCanPlay() {
		return AdManager.isFullReady();
	}

	@JavascriptInterface
	public void gotoMarket(final String packageName) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (packageName != null && !"".equals(packageName)) {
					Uri uri = Uri.parse("market://details?id=" + packageName);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					intent.setPackage("com.android.vending");
					try {
						activity.startActivity(intent);
					} catch (ActivityNotFoundException e) {
						// Without the store app installed nothing opens.
					}
				}
			}
		});
	}


	/**
	 * 通用log
	 */
	@JavascriptInterface
	public void commonLog(String[] logMsg) {
		// The array must have at least two entries, which become the two logEvent arguments; a
		// shorter array throws ArrayIndexOutOfBoundsException.
		AdManager.logEvent(logMsg[0],logMsg[1]);
	}

	@JavascriptInterface
    public String getIconListUrl() {
		String url = UrlConfig.getInstance().getWxConfigUrl();
        // A '?' is added only when missing, so a URL that already has a query gets the device
        // parameters appended straight after it.
        if (!url.contains("?")) {
        	url = url + "?";
        }

		// The parameters are built from the activity that AdController reports as current, not
		// from this bridge's own activity.
		url = url + DeviceInfo.buildQueryParams(AdController.getCurrentActivity());

        return url;
    }

    @JavascriptInterface
    public boolean isApkInstall(String packageName) {
        try {
            // Any lookup failure, including an unknown package name, ends in the catch and returns
            // false.
            PackageInfo packInfo = activity.getPackageManager()
                    .getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			if (packInfo != null) {
            	return true;
			}
        } catch (Exception e) {
        }
        return false;
    }

	@JavascriptInterface
	public void showToast(final String msg) {
		AdManager.showToast(msg);
	}

    @JavascriptInterface
    public void showLog(String msg) {
        DebugLogger.logError("JSLog <--> " + msg);
    }
}
