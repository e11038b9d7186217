/*
 * Thin static wrapper over AdApi. init registers a callback that forwards full-screen close, video
 * skip and video success to the AdJsNotifier for the given activity, and does nothing on ad
 * failure or pay status. The other methods pass straight through to AdApi for readiness checks,
 * closing the banner, showing an ad by position, logging and toasts.
 */
package app.ads;

import android.app.Activity;

import app.ads.js.AdJsNotifier;

import com.tencent.sdk.AdApi;
import com.tt.HtmlCallback;

public class AdManager {
	
    public static void init(final Activity act) {
        AdApi.initJava(act, new HtmlCallback() {
			@Override
			public void onAdFail(String msg) {
				
			}
			@Override
			public void onFullClose() {
				AdJsNotifier.getInstance(act).notifyFullClose();
			}
			@Override
			public void onPayStatus(String msg) {
				
			}
			@Override
			public void onVideoSkip() {
				// A skipped video is reported as false and a completed one as true, both through
				// the same notifyVideoClose call.
				AdJsNotifier.getInstance(act).notifyVideoClose(false);
			}
			@Override
			public void onVideoSuccess() {
				AdJsNotifier.getInstance(act).notifyVideoClose(true);
			}
        });
    }
    
    public static boolean isVideoReady() {
    	return AdApi.checkVideoIsReadyToPlay();
    }
    
    public static boolean isFullReady() {
    	return AdApi.checkFullIsReadyToPlay();
    }
    
    public static boolean isBannerReady() {
    	return AdApi.checkBannerIsReadyToPlay();
    }
    
    public static void closeBanner() {
    	AdApi.closeBannerAd();
    }
    
    public static void showAd(int position) {
    	AdApi.showAd(position);
    }
    
    public static void logEvent(String logName, String params) {
    	AdApi.commonLog(logName, params);
    }
    
    public static void showToast(String msg) {
    	AdApi.toast(msg);
    }
	
}
