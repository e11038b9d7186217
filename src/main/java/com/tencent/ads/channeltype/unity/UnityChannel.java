/*
 * Drives the Unity Ads SDK as an ad channel for two types, AD and Video. The first initAd or
 * initVideo call records the requested type, asks RegionChecker for a game id, falls back to the
 * configured one, builds the placement lists from config and starts the SDK with a UnityListener.
 * Shared fields carry state between calls: requestedType tells the listener which type to complete
 * on ready, and playingType, set by showAd or showVideo, decides which type later start, finish
 * and error events report.
 */
package com.tencent.ads.channeltype.unity;

import app.ads.ui.AdController;
import app.ads.ui.DebugLogger;

import com.tencent.ads.channeltype.AdChannel;
import com.tencent.ads.channeltype.ChannelType;
import com.tencent.ads.listener.ResultCallback;
import com.tencent.ads.models.AdGroup.AdType;
import com.tencent.ads.toolbiz.RegionChecker;
import com.tencent.ads.toolbiz.UnityAdsErrorMapper;
import com.tencent.ads.util.AdConfig;
import com.tencent.sdk.AdApi;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.ads.UnityAdsImplementation;

import java.util.ArrayList;
import java.util.List;

/**
 * Unity 广告渠道
 */
public class UnityChannel extends AdChannel {
	private static UnityChannel instance = null;
	/**
	 * The video list holds the rewarded ids first, then the reference ids; the reference ids alone
	 * form the AD list, which stays null when none is configured.
	 */
	private List<String> videoPlacementIds = null;
	private List<String> adPlacementIds = null;
	/**
	 * initialized turns true on the first ready event; initStarted turns true when initialization
	 * begins and is never reset, so a start that fails or has no game id is not retried.
	 */
	private boolean initialized = false;
	private boolean initStarted = false;
	private AdType requestedType;
	private AdType playingType;

	private UnityChannel() {}

	public static UnityChannel getInstance() {
		if (instance == null)
			instance = new UnityChannel();

		return instance;
	}

	@Override
	public void initAd() {
		super.initAd();
		// Once the SDK is ready, completion is reported at once; while an init is pending the call
		// starts nothing.
		if (initialized) {
			DebugLogger.logInfo("已经初始化Unity广告");
			onComplete(AdType.AD, "unity");
		} else if (!initStarted) {
			requestedType = AdType.AD;
			initUnity();
		}
	}

	@Override
	public void initVideo() {
		super.initVideo();
		if (initialized) {
			DebugLogger.logInfo("已经初始化Unity广告");
			onComplete(AdType.Video, "unity");
		} else if (!initStarted) {
			requestedType = AdType.Video;
			initUnity();
		}
	}

	private void initUnity() {
		// Set before the region check answers, so a later initAd or initVideo starts nothing more;
		// it reports complete at once only once the SDK has reported ready.
		initStarted = true;
		RegionChecker.getInstance().checkRegion(new ResultCallback() {
			@Override
			public void onResult(String region) {
				String gameId;
				// A non-empty region string is used as the game id itself; an empty one falls back
				// to the configured unityId.
				if (!"".equals(region)) {
					gameId = region;
					initWithGameId(gameId);
				} else {
					gameId = AdConfig.getConfigValue("unityId", "");
					initWithGameId(gameId);
				}
			}
		});
	}

	private void initWithGameId(String gameId) {

		// With no game id the SDK is never started; as initStarted is already true, later init
		// calls neither complete nor retry.
		if ("".equals(gameId)) {
			DebugLogger.logVerbose("[InitAd]Unity 视频没有配置cha.chg");
			return;
		}
		videoPlacementIds = new ArrayList<String>();
		String ReferenceID = AdConfig.getConfigValue("unityReferenceID", "");
		String RewardedReferenceID = AdConfig.getConfigValue("unityPlacementId", "");
		
		try {
			// Comma-separated values are split and trimmed, a single value is added as is; e.g.
			// rewarded "a, b" and reference "c" give video ids [a, b, c] and AD ids [c].
			if (!"".equals(RewardedReferenceID)) {
				if (RewardedReferenceID.contains(",")) {
					String[] ids = RewardedReferenceID.split(",");
					for (String id : ids) {
						videoPlacementIds.add(id.trim());
					}
				} else {
					videoPlacementIds.add(RewardedReferenceID);
				}
			}
		} catch (Exception e) {
			DebugLogger.logException(e);
			DebugLogger.logError("Unity ReferenceID 配置错误");
		}
		try {
			if (!"".equals(ReferenceID)) {
				adPlacementIds = new ArrayList<String>();
				if (ReferenceID.contains(",")) {
					String[] reference = ReferenceID.split(",");
					for (String id : reference) {
						videoPlacementIds.add(id.trim());
						adPlacementIds.add(id.trim());
					}
				} else {
					videoPlacementIds.add(ReferenceID);
					adPlacementIds.add(ReferenceID);
				}
			}
		} catch (Exception e) {
			DebugLogger.logException(e);
			DebugLogger.logError("Unity ReferenceID 配置错误");
		}
		
		// Runs even when both lists are empty; shows and readiness checks then find no placement.
		UnityAdsImplementation.initialize(AdController.getCurrentActivity(), gameId, new UnityListener());
	}

	@Override
	public void showAd(int position) {
		super.showAd(position);
		
		try {
			// Set before any placement is found, so later SDK events report as AD even if nothing
			// was shown here.
			playingType = AdType.AD;
			if (adPlacementIds != null && adPlacementIds.size() > 0) {
				for (String id : adPlacementIds) {
					// The first ready placement in list order is shown; if none is ready the
					// method returns with no callback, and Errors from the SDK are swallowed.
					if (UnityAdsImplementation.isReady(id)) {
						UnityAdsImplementation.show(AdController.getCurrentActivity(), id);
						return;
					}
				}
			}
		} catch (Exception e) {
			DebugLogger.logException(e);
		} catch (Error e) {}
	}

	@Override
	public void showVideo(int position) {
		super.showVideo(position);
		playingType = AdType.Video;
		try {
			if (videoPlacementIds != null && videoPlacementIds.size() > 0) {
				for (String id : videoPlacementIds) {
					if (UnityAdsImplementation.isReady(id)) {
						UnityAdsImplementation.show(AdController.getCurrentActivity(), id);
						return;
					}
				}
			}
		} catch (Exception e) {
			DebugLogger.logException(e);
		} catch (Error e) {
		}

	}

	@Override
	public ChannelType getChannelType() {
		return ChannelType.unity;
	}

	@Override
	public boolean checkSupported(AdType _type) {
		switch (_type) {
			case AD:
			case Video:
				return true;
			default:
				return false;
		}
	}

	@Override
	public boolean checkReady(AdType _type) {
		// True when any placement of the type reports ready; a null or empty list gives false.
		switch (_type) {
			case AD:
				if (adPlacementIds != null && adPlacementIds.size() > 0) {
					for (String id : adPlacementIds) {
						if (UnityAdsImplementation.isReady(id)) {
							return true;
						}
					}
				}
				return false;
			case Video:
				if (videoPlacementIds != null && videoPlacementIds.size() > 0) {
					for (String id : videoPlacementIds) {
						if (UnityAdsImplementation.isReady(id)) {
							return true;
						}
					}
				}
				return false;
			default:
				return false;
		}
	}

	private class UnityListener implements IUnityAdsListener {
		@Override
		public void onUnityAdsStart(String placementId) {
			DebugLogger.logInfo("Unity onUnityAdsStart=" + placementId);
			// Any playingType other than Video, including null before any show, is reported as AD.
			if (playingType == AdType.Video) {
				onAdOpened(AdType.Video);
				reportShow(AdType.Video, "unity");

			} else {
				onAdOpened(AdType.AD);
				reportShow(AdType.AD, "unity");
			}
		}

		@Override
		public void onUnityAdsReady(String placementId) {
			DebugLogger.logInfo("Unity onUnityAdsReady=" + placementId);
			initialized = true;
			// requestedType is the type that started initialization; each ready event reports
			// completion for it again, and for the other type while its init still waits.
			if (requestedType == AdType.Video || getStatus(AdType.Video).isLoading) {
				onComplete(AdType.Video, "unity");
			}
			if (requestedType == AdType.AD || getStatus(AdType.AD).isLoading) {
				onComplete(AdType.AD, "unity");
			}
		}

		@Override
		public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
			DebugLogger.logInfo("Unity onUnityAdsFinish=" + result);
			// A skipped AD counts as a success like a completed one; a skipped Video is reported
			// as skipped and the AdApi dialog is dismissed directly instead of through
			// dismissDialog.
			switch (result) {
				case SKIPPED:
					if (playingType == AdType.Video) {
						onShowSkipped(AdType.Video);
						if (AdApi.dialog != null) {
							DebugLogger.logInfo("推送界面关闭");
							AdApi.dialog.dismiss();
						}
					} else {
						dismissDialog(AdType.AD, "unity");
						onShowSuccess(AdType.AD);
					}
					break;
				case ERROR:
					// Fails the type being played, with the finish state name as the reason.
					onLoadFailed(playingType, result.name());
					break;
				case COMPLETED:
					if (playingType == AdType.Video) {
						dismissDialog(AdType.Video, "unity");
						onShowSuccess(AdType.Video);
					} else {
						dismissDialog(AdType.AD, "unity");
						onShowSuccess(AdType.AD);
					}
					break;
			}
			// Runs for every finish state, after the per-state callbacks.
			onPlayFinished(playingType);
		}

		@Override
		public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
			// The mapped code goes to the load-error report; onLoadFailed gets the raw error name.
			// Before any show is asked, the error fails the types onUnityAdsReady would complete;
			// after one, the type last shown.
			int errorCode = UnityAdsErrorMapper.getInstance().toErrorCode(error);
			DebugLogger.logInfo("Unity onUnityAdsError=" + message+ "errorCode :"+errorCode);
			for (AdType type : new AdType[] {AdType.Video, AdType.AD}) {
				// E.g. with no show yet, requestedType AD and Video still loading, both types
				// fail; after showVideo only Video does.
				if (playingType == null ? type == requestedType || getStatus(type).isLoading : type == playingType) {
					onLoadFailed(type, error.name());
					reportLoadError(type, "unity", errorCode);
				}
			}

		}
	}
}
