// Stand-in for Unity Ads' UnityAdsImplementation: initialize (it keeps the game id given), isReady
// and show, answered through the IUnityAdsListener handed to initialize, each event posted to the
// main looper. Filled: once initialised every placement of the game is ready; a show reports start,
// then finish COMPLETED (or the state a test sets in UnityAds.showFinish). With UnityAds.noFill
// set, initialisation reports an error and nothing gets ready.
package com.unity3d.services.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

public final class UnityAdsImplementation {
	/** The game id the SDK was last initialised with. */
	public static String gameId;
	private static IUnityAdsListener listener;
	private static boolean initialized;
	private static boolean filled;

	private UnityAdsImplementation() {}

	public static void initialize(Activity activity, String gameId, IUnityAdsListener adsListener) {
		UnityAdsImplementation.gameId = gameId;
		listener = adsListener;
		if (gameId == null || gameId.isEmpty()) {
			post(() -> {
				if (listener != null) {
					listener.onUnityAdsError(UnityAds.UnityAdsError.INVALID_ARGUMENT, "no game id");
				}
			});
			return;
		}
		final boolean noFill = UnityAds.noFill;
		post(() -> {
			initialized = true;
			filled = !noFill;
			if (listener == null) {
				return;
			}
			if (filled) {
				// The stand-in has no per-placement list: every placement of the game is served,
				// and that is reported once, under the game id.
				listener.onUnityAdsReady(gameId);
			} else {
				listener.onUnityAdsError(UnityAds.UnityAdsError.INTERNAL_ERROR, "no fill");
			}
		});
	}

	public static boolean isReady(String placementId) {
		return initialized && filled && placementId != null && !placementId.isEmpty();
	}

	public static void show(Activity activity, final String placementId) {
		if (!isReady(placementId)) {
			post(() -> {
				if (listener != null) {
					listener.onUnityAdsError(initialized ? UnityAds.UnityAdsError.SHOW_ERROR
							: UnityAds.UnityAdsError.NOT_INITIALIZED, "placement not ready: " + placementId);
				}
			});
			return;
		}
		post(() -> {
			if (listener != null) {
				listener.onUnityAdsStart(placementId);
			}
		});
		post(() -> {
			if (listener != null) {
				listener.onUnityAdsFinish(placementId, UnityAds.showFinish);
			}
		});
	}

	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
