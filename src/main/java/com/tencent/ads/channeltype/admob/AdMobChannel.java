/*
 * Connects the app's ad channel layer to Google Mobile Ads for four formats: interstitial (AD),
 * rewarded video, banner and native. Each init method first checks the show quota. It then reads
 * the shared app id, calling MobileAds.initialize when that id is first found empty, and reads the
 * format's own unit id from AdConfig. If AdPriceRankCache holds ranks for the format, the init
 * hands the format to AdPlaybackManager, and the list flags send checkReady and the show calls
 * there as well. Load, show and dismiss results go through the inherited AdChannel callbacks.
 * Failed loads and dismissals post numbered messages to a main-looper Handler, which reloads
 * later. A native ad needs initNative to build the AdLoader before showNative builds the views and
 * requests a load.
 */
package com.tencent.ads.channeltype.admob;

import app.ads.ui.DebugLogger;
import app.ads.ui.AssetPaths;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.tencent.ads.channeltype.AdChannel;
import com.tencent.ads.channeltype.ChannelManager;
import com.tencent.ads.channeltype.ChannelType;
import com.tencent.ads.channeltype.bitmap.DrawableCache;
import com.tencent.ads.models.AdRank;
import com.tencent.ads.models.AdGroup.AdType;
import com.tencent.ads.toolbiz.AdController;
import com.tencent.ads.toolbiz.AdPlaybackManager;
import com.tencent.ads.toolbiz.AdPriceRankCache;
import com.tencent.ads.toolbiz.DeviceHelper;
import com.tencent.ads.util.AdConfig;
import com.tencent.sdk.AdApi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One shared instance holds all four formats' state, so callbacks, show paths and the Handler all
 * read and write the same fields.
 */
public class AdMobChannel extends AdChannel {
	/**
	 * Created by the first getInstance call and kept for the life of the process.
	 */
	private static AdMobChannel instance = null;
	
	/**
	 * Shared app id; empty means it has not been read yet. Whichever format initializes first
	 * reads it and starts MobileAds.initialize. If the config has no value it stays empty, so
	 * every later init reads the config and initializes again.
	 */
	private String admobId = "";
	
	/**
	 * Set true once AdPriceRankCache returns a non-null rank list for the type. Nothing here sets
	 * these flags back to false, so from then on checkReady and show go through AdPlaybackManager.
	 */
	public boolean adListLoaded = false;
	public boolean videoListLoaded = false;
	
	/**
	 * Unit ids, empty until their init reads them. A non-empty id makes the matching init return
	 * early, so each load path starts at most once per process through init.
	 */
	private String admobVideoId = "";
	private String admobAdId = "";
	private String admobBannerId = "";
	
	/**
	 * Together with the non-null ad objects, these flags make up readiness for the direct
	 * (non-ranked) path. They are set on load and cleared on dismissal, on a failed show and on a
	 * failed load.
	 */
	private boolean interstitialReady = false;
	private boolean videoReady = false;
	/**
	 * Set by the reward listener during a show, then read and reset when the rewarded ad is
	 * dismissed.
	 */
	private boolean rewardEarned = false;
	
	private RewardedAd rewardedAd;
	
	private static AdManagerInterstitialAd interstitialAd;
	/**
	 * Created once by loadBannerAd and kept across refreshes. While it is non-null,
	 * ensureBannerLoaded does nothing. onDestroy releases it and sets it back to null.
	 */
	public AdManagerAdView bannerView = null;
	
	private NativeAd nativeAd;
	/**
	 * nativeAdView and the asset views below are rebuilt by each showNativeAd call.
	 * populateNativeAdView then binds them to whichever ad has loaded.
	 */
	private NativeAdView nativeAdView = null;
	
  private TextView headlineView = null;
  private TextView bodyView = null;
  private MediaView mediaView = null;
  private Button callToActionView = null;
  private ImageView iconView = null;
  
  /**
   * Outer holder added to the activity content. Each showNativeAd call replaces it, and
   * clearNativeAd removes it.
   */
  private FrameLayout nativeContainer = null;
  
  private String nativeAdId = "";
  /**
   * Built by initNative. loadNativeAd does nothing while it is still null.
   */
  private AdLoader adLoader = null;
  
	private AdMobChannel() {
		
	}
	
	/**
	 * Lazily creates the single instance on its first call.
	 */
	public static AdMobChannel getInstance(){
		if(instance == null){
			instance = new AdMobChannel();
		}
		return instance;
	}

	@Override
	public ChannelType getChannelType() {
		return ChannelType.admob;
	}

	@Override
	public boolean checkSupported(AdType type) {
		switch(type){
			case AD:
			case Video:
			case Banner:
      case Native:
				return true;
			default:
				return false;
		}
	}

	@Override
	public boolean checkReady(AdType type) {
		switch(type){
			case AD:
				if(!adListLoaded){
					return !("".equals(admobAdId)) && !isRetryExceeded(type) && (interstitialAd != null) && interstitialReady;
				}else{
					return AdPlaybackManager.getInstance().canPlay(type, "admob");
				}
				
			case Video:
				if(!videoListLoaded){
					return !("".equals(admobVideoId)) && !isRetryExceeded(type) && (rewardedAd != null) && videoReady;
				}else{
					return AdPlaybackManager.getInstance().canPlay(type, "admob");
				}
			case Banner:
				return !("".equals(admobBannerId));
      case Native:
        return true;
			default:
				break;
		}
		
		return false;
	}

	private Handler handler = null;
	/**
	 * Handler created lazily on the main looper, so every message runs on the UI thread. Message
	 * codes: 1 reloads the interstitial, 2 reloads the rewarded ad, 3 loads a banner if none
	 * exists, 5 and 8 run initAd, 6 loads a native ad, 7 runs initVideo. Codes 1, 2, 3 and 5 act
	 * only while the show quota allows.
	 */
	private Handler getHandler(){
		if(handler == null){
			handler = new Handler(Looper.getMainLooper()){
				@Override
				public void dispatchMessage(Message msg) {
					switch (msg.what) {
					case 1:
						if(AdController.getInstance().hasShowQuota(ChannelType.admob, AdType.AD)){
							retryLoadInterstitial();
						}
						break;
					case 2:
						if(AdController.getInstance().hasShowQuota(ChannelType.admob, AdType.Video)){
						  retryLoadRewarded();
						}
						break;
					case 3:
						if(AdController.getInstance().hasShowQuota(ChannelType.admob, AdType.Banner)){
						  ensureBannerLoaded();
						}
						break;
					case 5:
						if(AdController.getInstance().hasShowQuota(ChannelType.admob, AdType.AD)){
							initAd();
						}
						break;
					case 6:
						loadNativeAd();						
						break;
					case 7:
						initVideo();						
						break;
					case 8:
						initAd();					
						break;
					default:
						break;
					}
					// Passes the message on to the default dispatch. The anonymous Handler has no
					// handleMessage override, so nothing further happens there.
					super.dispatchMessage(msg);
				}
			};
		}
		return handler;
	}
	
	@Override
	public void initVideo() {
		super.initVideo();		
		try{		
			// With no quota the init is reported as failed before any id is read, so a later call
			// will go through the full setup again.
			if(!AdController.getInstance().hasShowQuota(ChannelType.admob, AdType.Video)){				
				DebugLogger.logVerbose("AdmobVideo根据配置，无需初始化");
				onInitFinished(AdType.Video, false);
				return;
			}
			
			if("".equals(admobId)){
				admobId = AdConfig.getConfigValue("admobId", "");
				
				initMobileAds();
			}
			
			if("".equals(admobId)){
				DebugLogger.logVerbose("[InitAd]AdMob 插屏没有配置cha.chg");
				onInitFinished(AdType.Video, false);
				return;
			}
			
			// Any non-null result, even an empty list, switches the video format to
			// AdPlaybackManager for good.
			ArrayList<AdRank> rankedAds = AdPriceRankCache.getInstance().getRanksByName(AdType.Video, "admob");
			if(rankedAds != null)
				videoListLoaded = true;

			if(!videoListLoaded){
				// A non-empty id means an earlier init already started the load. The method
				// returns without any callback, leaving reporting to that load.
				if(!("".equals(admobVideoId))){
					return;
				}
				
				admobVideoId = AdConfig.getConfigValue("admobVideo", "");
				
				if("".equals(admobVideoId)){
					DebugLogger.logVerbose("[InitAd]AdMob 视频没有配置cha.chg");
					onInitFinished(AdType.Video, false);
					return;
				}			
				DebugLogger.logVerbose("AdMob 视频开始初始化 :"+admobVideoId);
				loadRewardedAd(admobVideoId);
			}else{
				AdPlaybackManager.getInstance().prepareVideo("admob");
			}
		}catch(Error e){
			
		}catch(Exception e) {
			DebugLogger.logException(e);
		}
	}	
	
	/**
	 * Does nothing while a rewarded ad is still held, so repeated calls never replace an unshown
	 * ad. The request is tied to the current activity.
	 */
	private void loadRewardedAd(String admobVideoId){
		if (rewardedAd == null) {
      AdRequest adRequest = new AdRequest.Builder().build();
      RewardedAd.load(app.ads.ui.AdController.getCurrentActivity(),admobVideoId,
        adRequest, new RewardedAdLoadCallback() {
          @Override
          public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            // Handle the error.
            DebugLogger.logVerbose("TAG" + loadAdError.getMessage());
            rewardedAd = null;
            videoReady = false;     
            // No fill goes to onLoadRetry; every other code is a load failure.
            if(loadAdError.getCode() == AdRequest.ERROR_CODE_NO_FILL){
            	onLoadRetry(AdType.Video);
            }else{
            	onLoadFailed(AdType.Video, ""+loadAdError.getCode());
            }
            // Every failure is reported to the error report, whether it was a no-fill or a hard
            // failure.
            reportLoadError(AdType.Video, "admob", loadAdError.getCode());
            
            // failCount comes from the inherited status. A retry through message 2 is queued one
            // minute later only while the count is below 3. For example, counts 0, 1 and 2 each
            // queue a retry, and from 3 onward the load stays failed.
            AdChannel.AdStatus status = getStatus(AdType.Video);
            if(status.failCount < 3){
            	getHandler().sendEmptyMessageDelayed(2, 60000);
            }
          }
          @Override
          public void onAdLoaded(@NonNull RewardedAd ad) {
            rewardedAd = ad;
            DebugLogger.logVerbose("TAG" + "onAdLoaded");
            // The ready flag is set before onComplete, so checkReady already passes inside that
            // callback.
            videoReady = true;
            onComplete(AdType.Video, "admob");
          }
        });
    }
	}
		
	private void initMobileAds(){
		// The completion listener is empty. Loads are sent right after this call without waiting
		// for initialization to finish.
		MobileAds.initialize(app.ads.ui.AdController.getCurrentActivity(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
		});		
	}
	
	@Override
	public void initAd() {
		super.initAd();
		
		try{
			// Unlike the other formats, a missing quota does not report a failed init. A
			// background thread started from the UI thread waits 20 seconds and then reports
			// onComplete for AD.
			if(!AdController.getInstance().hasShowQuota(ChannelType.admob, AdType.AD)){
				DebugLogger.logVerbose("AdmobAD根据配置，无需初始化");
				app.ads.ui.AdController.getCurrentActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						new Thread(){
							@Override
							public void run() {
								try{
				        	Thread.sleep(20*1000);
				        	onComplete(AdType.AD, "admob");
								}catch(Exception e){
									DebugLogger.logException(e);
								}
							}
						}.start();
	        }
				});
				return;
			}
			
			if("".equals(admobId)){
				admobId = AdConfig.getConfigValue("admobId", "");
				
				initMobileAds();
			}
			
			if("".equals(admobId)){
				DebugLogger.logVerbose("[InitAd]AdMob 插屏没有配置cha.chg");
				onInitFinished(AdType.AD, false);
				return;
			}
			
			// A non-null rank list moves AD to the AdPlaybackManager path, just as initVideo does
			// for video.
			ArrayList<AdRank> rankedAds = AdPriceRankCache.getInstance().getRanksByName(AdType.AD, "admob");
			if(rankedAds != null)
				adListLoaded = true;

			if(!adListLoaded){
				// An id already read means the interstitial load has already started once; the
				// method returns without a callback.
				if(!("".equals(admobAdId))){
					return;
				}
				
				admobAdId = AdConfig.getConfigValue("admobAd", "");
				DebugLogger.logVerbose("AdMob 插屏开始初始化 :"+admobAdId);
				
				if("".equals(admobAdId)){
					DebugLogger.logVerbose("[InitAd]AdMob 插屏没有配置cha.chg");
					onInitFinished(AdType.AD, false);
					return;
				}
		
				loadInterstitial();				
			}else{
				AdPlaybackManager.getInstance().prepareAd("admob");
			}
		}catch(Error e){
			
		}catch(Exception e) {
			DebugLogger.logException(e);
		}
	}

  /**
   * Always sends a new request with admobAdId, whether or not an ad is already held.
   * retryLoadInterstitial checks interstitialAd first before calling it.
   */
  public void loadInterstitial() {
    AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
    AdManagerInterstitialAd.load(app.ads.ui.AdController.getCurrentActivity(),admobAdId, adRequest,
      new AdManagerInterstitialAdLoadCallback() {
        @Override
        public void onAdLoaded(@NonNull AdManagerInterstitialAd ad) {
          interstitialAd = ad;
          interstitialReady = true;	
          onComplete(AdType.AD, "admob");
          DebugLogger.logInfo("AdManagerInterstitialAd" + "onAdLoaded");
          // The full-screen callback is attached to each ad as it loads, so every loaded ad
          // reports its own show and dismissal.
          ad.setFullScreenContentCallback(
            new FullScreenContentCallback() {
              @Override
              public void onAdDismissedFullScreenContent() {
                // Called when fullscreen content is dismissed.
                // Make sure to set your reference to null so you don't
                // show it a second time.
                DebugLogger.logInfo("onAdDismissedFullScreenContent" + "The ad was dismissed.");
                // The reference is cleared so the same ad is never shown twice. Message 1 then
                // loads a new one, subject to quota.
                interstitialAd = null;
                interstitialReady = false;
                DebugLogger.logVerbose(getChannelType().GetName() + " : onAdClosed");	
            	  getHandler().sendEmptyMessage(1);
                // Show success is reported before play finished, and both come only after the user
                // closes the ad.
                onShowSuccess(AdType.AD);
                onPlayFinished(AdType.AD);
              }
              @Override
              public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Called when fullscreen content failed to show.
                // Make sure to set your reference to null so you don't
                // show it a second time.
                DebugLogger.logInfo("onAdFailedToShowFullScreenContent" + "The ad failed to shown.");
                // A failed show clears the ad, reports the failure and, as after a dismissal,
                // queues the reload.
                interstitialAd = null;
                interstitialReady = false;
                // A failed show is reported as a load failure, carrying the show error's code.
                onLoadFailed(AdType.AD, ""+adError.getCode());
                getHandler().sendEmptyMessage(1);
               }
               @Override
               public void onAdShowedFullScreenContent() {
               	DebugLogger.logInfo("onAdShowedFullScreenContent" + "The ad was shown.");
              	// Dismissal reports through onShowSuccess and onPlayFinished.
              	onAdOpened(AdType.AD);
              	reportShow(AdType.AD, "admob");
               }
            });
        }

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
          // Handle the error.
          interstitialAd = null;
          interstitialReady = false;
          DebugLogger.logVerbose(getChannelType().GetName() + " : onAdFailedToLoad : "+loadAdError.getCode()+loadAdError.getMessage());
          
          onLoadFailed(AdType.AD, ""+loadAdError.getCode());
          // For an invalid request both the app id and the unit id go into the report.
          if(loadAdError.getCode() == AdRequest.ERROR_CODE_INVALID_REQUEST)
          	reportLoadErrorWithId(AdType.AD, "admob", loadAdError.getCode(), admobId+","+admobAdId);
          else
          	reportLoadError(AdType.AD, "admob", loadAdError.getCode());
          
          // Same retry rule as the rewarded path: message 1 one minute later while failCount is
          // below 3.
          AdChannel.AdStatus status = getStatus(AdType.AD);
          if(status.failCount < 3){
          	getHandler().sendEmptyMessageDelayed(1, 60000);
          }
        }
      });
  }

	@Override
	public void initBanner() {
		super.initBanner();
		if(!AdController.getInstance().hasShowQuota(ChannelType.admob, AdType.Banner)){				
			DebugLogger.logVerbose("FacebookVideo根据配置，无需初始化");
			onInitFinished(AdType.Banner, false);
			return;			
		}

		if("".equals(admobId)){
			admobId = AdConfig.getConfigValue("admobId", "");
			
			initMobileAds();
		}
		
		if("".equals(admobId)){
			DebugLogger.logVerbose("[InitAd]AdMob 插屏没有配置cha.chg");
			onInitFinished(AdType.Banner, false);
			return;
		}
		
		// An id already read means setup is done; the method returns without another callback.
		if(!("".equals(admobBannerId))){
			return;
		}
		
		admobBannerId = AdConfig.getConfigValue("admobBanner", "");
		DebugLogger.logVerbose("AdMob Banner开始初始化 :"+admobBannerId);
		if("".equals(admobBannerId)){
			DebugLogger.logVerbose("[InitAd]AdMob 插屏没有配置cha.chg");
			onInitFinished(AdType.Banner, false);
			return;
		}
	}
	
	/**
	 * Builds the single banner view, attaches its listener and sends the first request. Later
	 * calls do nothing until onDestroy clears bannerView.
	 */
	private void loadBannerAd(){
		try{
			if(bannerView == null){
			    // Applies a request configuration with a test device list across the whole SDK
			    // before the first banner request. It therefore also affects requests made after
			    // this point for the other formats.
			    List<String> testDeviceIds = Arrays.asList("BE5FA5C11A30E3E38E5C8EB3E3FED8BB");
			    RequestConfiguration configuration =
			        new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
			    MobileAds.setRequestConfiguration(configuration);
			    
			    AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();      

       		bannerView = new AdManagerAdView(app.ads.ui.AdController.getCurrentActivity());
          bannerView.setAdSizes(AdSize.BANNER);
          bannerView.setAdUnitId(admobBannerId);
               
          bannerView.setAdListener(new AdListener() {
						@Override
            public void onAdClicked() {
							super.onAdClicked();
				      reportClick(AdType.Banner, "admob");
            }
            @Override
            public void onAdClosed() {
              DebugLogger.logVerbose(getChannelType().GetName()+" Banner onAdClosed");
            }
            @Override
            public void onAdOpened() {
            	DebugLogger.logVerbose(getChannelType().GetName()+" Banner onAdOpened");
            	// Opening the banner's landing content is counted both as a show and as a click.
            	reportShow(AdType.Banner, "admob");
            	reportClick(AdType.Banner, "admob");
            }
            @Override
            public void onAdLoaded() {
              DebugLogger.logVerbose(getChannelType().GetName()+" Banner onAdLoaded");
              // Runs on every successful load, refreshes included, so onComplete and onShowSuccess
              // can fire many times for one banner view.
              onComplete(AdType.Banner, "admob");
              onShowSuccess(AdType.Banner);

	          	Activity act = app.ads.ui.AdController.getCurrentActivity();
	          	float density = act.getResources().getDisplayMetrics().density;
	        		String banner_width = AdConfig.getConfigValue("bannerWidth", "320");
	        		// bannerWidth is a decimal integer in dp, 320 when unset. Height keeps the
	        		// 320x50 ratio: width 360 gives 360*50/320 = 56.
	        		int width = Integer.parseInt(banner_width);
	        		int height = width*50/320;        	   
              
		        FrameLayout.LayoutParams bannerLayoutParams =
		          new FrameLayout.LayoutParams((int)(width*density),(int)(height*density));
		        // The position comes from AdApi.curBannerPosition, which showBanner sets before it
		        // calls loadBannerAd.
		        bannerLayoutParams.gravity = getBannerGravity(AdApi.curBannerPosition);
		        // The sizes are changed after the first load, so they take effect on the view's
		        // later requests.
		        bannerView.setAdSizes(AdSize.BANNER,new AdSize(width,height));
		        // A refreshed banner is already attached to the container
		        if(bannerView.getParent() == null){
	            getAdContainer().addView(bannerView, bannerLayoutParams);
		        }
            }         
          });  		 

			    bannerView.loadAd(adRequest);
			}
		}catch(Exception e) {
			DebugLogger.logException(e);
		}catch(Error e){
			
		}
	}
	
	/**
	 * Reloads only once ChannelManager lists no AD channels. Until then it posts message 1 again
	 * every 10 seconds. If the lookup throws, for example when get returns null, the catch loads
	 * directly whenever no ad is held.
	 */
	private void retryLoadInterstitial(){
		try{
			if(ChannelManager.channelsByType.get(AdType.AD).size() == 0){
				if(interstitialAd == null){
					loadInterstitial();
				}
			}else{
				getHandler().sendEmptyMessageDelayed(1, 10*1000);
			}
		}catch(Exception e){
			DebugLogger.logException(e);
			if(interstitialAd == null){
				loadInterstitial();
			}
		}
	}
	
	/**
	 * Same waiting rule for video: reload through loadRewardedAd once the Video channel list is
	 * empty, otherwise check again in 10 seconds through message 2.
	 */
	private void retryLoadRewarded(){
		try{
			if(ChannelManager.channelsByType.get(AdType.Video).size() == 0){
				if(rewardedAd == null){
					loadRewardedAd(admobVideoId);
				}
			}else{
				getHandler().sendEmptyMessageDelayed(2, 10*1000);
			}
		}catch(Exception e){
			DebugLogger.logException(e);
			if(rewardedAd == null){
				loadRewardedAd(admobVideoId);
			}
		}
	}
	
	@Override
	public void showVideo(int pos) {
		super.showVideo(pos);

		if(!videoListLoaded){
			app.ads.ui.AdController.getCurrentActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try{
						showRewardedAd();
					}catch(Exception e) {
						DebugLogger.logException(e);
					}catch(Error e) {						
					}
		    }
		  });
		}else{
			AdPlaybackManager.getInstance().playVideo();
		}
	}
	
	/**
	 * Shows the loaded rewarded ad and decides between success and skip on dismissal; a failed
	 * show counts as a skip. With nothing loaded it only hides the loading indicator; no load is
	 * started and no skip or failure callback is issued.
	 */
	private void showRewardedAd() {
    if (rewardedAd == null) {
      Log.d("TAG", "The rewarded ad wasn't ready yet.");
      DebugLogger.logVerbose("admob视频还没有加载成功");	
      app.ads.ui.AdController.hideLoading(ChannelType.admob, AdType.Video);
      return;
    }
    
    // The callback is set just before each show, so it always refers to the ad being shown.
    rewardedAd.setFullScreenContentCallback(
      new FullScreenContentCallback() {
				@Override
				public void onAdShowedFullScreenContent() {
					DebugLogger.logVerbose("AdMobVideo onRewardedVideoAdOpened");
					onAdOpened(AdType.Video);
					reportShow(AdType.Video, "admob");
				}
        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
          // Called when ad fails to show.
          Log.d("TAG", "onAdFailedToShowFullScreenContent");
          // Don't forget to set the ad reference to null so you
          // don't show the ad a second time.
          rewardedAd = null;
          // Ends as an unrewarded dismissal does, which queues the reload.
          onAdDismissedFullScreenContent();
        }
        @Override
        public void onAdDismissedFullScreenContent() {
          // Called when ad is dismissed.
          // Don't forget to set the ad reference to null so you
          // don't show the ad a second time.
          rewardedAd = null;          
          DebugLogger.logVerbose("AdMobVideo onRewardedVideoAdClosed");		
          // Play finished is reported first, then success or skip depending on whether the reward
          // listener ran during this show.
          onPlayFinished(AdType.Video);
          videoReady = false;			

          if(rewardEarned){
            onShowSuccess(AdType.Video);		
            // The dialog is dismissed only on a rewarded close. A skip leaves it to
            // onShowSkipped's handling in AdChannel.
            dismissDialog(AdType.Video, "admob");		
          }else{
            onShowSkipped(AdType.Video);		
          }
        	// Reset here so the next show starts out unrewarded.
        	rewardEarned = false;

        	// Message 2 starts the next rewarded load, subject to quota.
        	getHandler().sendEmptyMessage(2);
        }
      });
    rewardedAd.show(app.ads.ui.AdController.getCurrentActivity(), new OnUserEarnedRewardListener() {
      @Override
      public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
        // Handle the reward.
        Log.d("TAG", "The user earned the reward.");
        
        // Only raises the flag. Success is decided later, when the ad is dismissed.
        rewardEarned = true;
      }
    });
}

	@Override
	public void showAd(int pos) {
		super.showAd(pos);
		
		if(!adListLoaded){
			app.ads.ui.AdController.getCurrentActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try{
						showInterstitialAd();
					}catch(Exception e) {
						DebugLogger.logException(e);
					}catch(Error e) {						
					}
		    }
		  });
		}else{
			AdPlaybackManager.getInstance().playAd();
		}
	}
	
	/**
	 * With no loaded interstitial nothing is shown and no callback is issued.
	 */
	private void showInterstitialAd(){
		if(interstitialAd != null){
			interstitialAd.show(app.ads.ui.AdController.getCurrentActivity());			
		}
	}
	
	@Override
	public void showBanner(int pos) {
		super.showBanner(pos);
		AdApi.curBannerPosition = pos;

		loadBannerAd();
		getHandler().sendEmptyMessageDelayed(3, 10);
	}
	
	/**
	 * Builds a hidden native layout sized from a 1280-wide design and adds it over the activity
	 * content. populateNativeAdView shows it once an ad binds. posX and posY are percentages of
	 * the space left free on screen.
	 */
	public void showNativeAd(int posX,int posY,int width,int height){
		Point p = DeviceHelper.getInstance().getScreenSize();
		int x = p.x;
		int y = p.y;
		
		DebugLogger.logInfo("X:"+x+"Y:"+y);
		
		int baseX = 1280;
		
		// Any earlier container is emptied and detached, and its icon drawable is cleared, so only
		// one native layout is on screen.
		if(nativeContainer != null){
		  nativeContainer.removeAllViews();
		  if(nativeContainer.getParent() != null)
		    ((ViewGroup) nativeContainer.getParent()).removeView(nativeContainer);
	  	iconView.setImageDrawable(null);
		}
		
	 	nativeContainer = new FrameLayout(app.ads.ui.AdController.getCurrentActivity());
	 	// The container stays GONE until populateNativeAdView makes it visible after a load.
	 	nativeContainer.setVisibility(View.GONE);
	 	
	 	// Size of the native ad scaled from the 1280-wide design to the screen
	 	int nativeWidth = width*x/baseX;
	 	// Height is scaled by the screen width too, so the design's aspect ratio is kept. For
	 	// example, width 640 and height 360 on a 1920-pixel-wide screen give 960 by 540.
	 	int nativeHeight = height*x/baseX;
	 	
    FrameLayout.LayoutParams layoutParams = 
      new FrameLayout.LayoutParams(nativeWidth, nativeHeight);      
    
    // Margins place the box inside the free space. With posX 50, screen width 1920 and nativeWidth
    // 960, the left margin is 50*960/100 = 480, which centres the box.
    layoutParams.setMargins(posX*(x-nativeWidth)/100, posY*(y-nativeHeight)/100, 0,0);

  	nativeAdView = new NativeAdView(app.ads.ui.AdController.getCurrentActivity());   	
  	FrameLayout.LayoutParams nativeAdViewParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);    
  	nativeAdView.setLayoutParams(nativeAdViewParams);
  	
    LinearLayout wholeLayout = new LinearLayout(app.ads.ui.AdController.getCurrentActivity());

    LinearLayout.LayoutParams wholeParams =
    		new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    wholeLayout.setLayoutParams(wholeParams);
    wholeLayout.setBackgroundColor(Color.GRAY);
    wholeLayout.setOrientation(LinearLayout.VERTICAL);
    
    TextView iconText = new TextView(app.ads.ui.AdController.getCurrentActivity());

    LinearLayout.LayoutParams iconTextParams =
    		new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    // Padding and text sizes scale with nativeWidth/1280. For nativeWidth 960, 12*960/1280 gives
    // 9. setTextSize takes that number in sp.
    iconText.setPadding(nativeWidth*12/baseX, nativeWidth*12/baseX, nativeWidth*12/baseX,nativeWidth*12/baseX);
    iconText.setText("AD");
    iconText.setTextSize(nativeWidth*12/baseX);
    iconText.setBackgroundColor(Color.YELLOW);
    iconText.setLayoutParams(iconTextParams);
    
    
    LinearLayout adLayout = new LinearLayout(app.ads.ui.AdController.getCurrentActivity());
    adLayout.setGravity(Gravity.CENTER);
    LinearLayout.LayoutParams adLayoutParams =
    		new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);   
    adLayoutParams.setMargins(nativeWidth*70/baseX,nativeWidth*25/baseX,nativeWidth*30/baseX,0);
    adLayout.setOrientation(LinearLayout.VERTICAL);
    adLayout.setLayoutParams(adLayoutParams);
    
    LinearLayout.LayoutParams imageViewParams =
    		new LinearLayout.LayoutParams(nativeWidth*160/baseX, nativeWidth*160/baseX);
    imageViewParams.setMargins(0, nativeWidth*10/baseX, 0, 0);
    iconView = new ImageView(app.ads.ui.AdController.getCurrentActivity());
    // The icon starts with a bundled placeholder image. populateNativeAdView replaces it only when
    // the ad supplies its own icon.
    Drawable drawable = DrawableCache.getInstance(app.ads.ui.AdController.getCurrentActivity()).getScaledDrawable(AssetPaths.nativeIconAsset(),1.0f);   
    iconView.setImageDrawable(drawable);   
    iconView.setLayoutParams(imageViewParams);
    iconView.setVisibility(View.VISIBLE);
    
    
    LinearLayout iconLayout = new LinearLayout(app.ads.ui.AdController.getCurrentActivity());
    iconLayout.setGravity(Gravity.CENTER);   
    iconLayout.setOrientation(LinearLayout.HORIZONTAL);
    LinearLayout.LayoutParams iconLayoutParams =
    		new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);   
    iconLayoutParams.setMargins(nativeWidth*20/baseX,0,0,0);
    iconLayout.setLayoutParams(iconLayoutParams);
   
    
    LinearLayout textLayout = new LinearLayout(app.ads.ui.AdController.getCurrentActivity());
    textLayout.setOrientation(LinearLayout.VERTICAL);
    LinearLayout.LayoutParams  textLayoutParams= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    textLayoutParams.setMargins(nativeWidth*30/baseX, 0, 0, 0);
    textLayout.setLayoutParams(textLayoutParams);
    
    headlineView = new TextView(app.ads.ui.AdController.getCurrentActivity());
    headlineView.setTextColor(Color.BLUE);
    headlineView.setTextSize(nativeWidth*16/baseX);
    LinearLayout.LayoutParams  headlineParams= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    

    headlineView.setLayoutParams(headlineParams);
    
    LinearLayout mediaLayout =new LinearLayout(app.ads.ui.AdController.getCurrentActivity()) ;
    LinearLayout.LayoutParams  mediaLayoutParams= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    mediaLayout.setOrientation(LinearLayout.VERTICAL);
    mediaLayout.setGravity(Gravity.CENTER_HORIZONTAL);
    mediaLayout.setLayoutParams(mediaLayoutParams);
    
    LinearLayout.LayoutParams bodyParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    bodyView = new TextView(app.ads.ui.AdController.getCurrentActivity());
    bodyView.setTextSize(nativeWidth*12/baseX);
    bodyView.setLines(2);
    bodyView.setLayoutParams(bodyParams);
    
    // The media area is half the box's height, centred horizontally.
    LinearLayout.LayoutParams mediaViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, nativeHeight/2);
    mediaViewParams.gravity=Gravity.CENTER_HORIZONTAL;
    mediaView = new MediaView(app.ads.ui.AdController.getCurrentActivity());
    mediaView.setLayoutParams(mediaViewParams);
    mediaLayout.addView(mediaView);
    
    // RelativeLayout parameters let the button sit at the bottom centre of rootLayout, drawn over
    // nativeAdView.
    RelativeLayout.LayoutParams  buttonParams= new RelativeLayout.LayoutParams(nativeWidth*300/baseX, nativeWidth*100/baseX);
    callToActionView = new Button(app.ads.ui.AdController.getCurrentActivity());
    callToActionView.setTextSize(nativeWidth*14/baseX);
    callToActionView.setLayoutParams(buttonParams);
    callToActionView.setPadding(nativeWidth*20/baseX,nativeWidth*20/baseX,nativeWidth*20/baseX,nativeWidth*20/baseX);
    Drawable   drawable_back    =DrawableCache.getInstance(app.ads.ui.AdController.getCurrentActivity()).getDrawable(AssetPaths.nativeBackAsset());
    callToActionView.setBackgroundDrawable(drawable_back); 
    
    buttonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    buttonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);   
   
    
    RelativeLayout rootLayout = new RelativeLayout(app.ads.ui.AdController.getCurrentActivity());
    
    FrameLayout.LayoutParams rootLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    rootLayout.setLayoutParams(rootLayoutParams);
    
    textLayout.addView(headlineView);
    textLayout.addView(bodyView);
    
    iconLayout.addView(iconView);
    iconLayout.addView(textLayout);
    
    wholeLayout.addView(iconText);
    wholeLayout.addView(iconLayout);
    wholeLayout.addView(adLayout);
    wholeLayout.addView(mediaLayout);
    
    nativeAdView.addView(wholeLayout);
    rootLayout.addView(nativeAdView);
    rootLayout.addView(callToActionView);
    nativeContainer.addView(rootLayout);   
	  
 	 // The container is added on top of the activity's existing content, with the margins computed
 	 // above.
 	 app.ads.ui.AdController.getCurrentActivity().addContentView(nativeContainer, layoutParams);    
	} 

	@Override
	public void initNative() {		
		super.initNative();
		
		initMobileAds();
		
		nativeAdId = AdConfig.getConfigValue("admobNativeId", "");
  	if("".equals(nativeAdId)){
			DebugLogger.logVerbose("[InitNative]AdMob 原生没有配置cha.chg");
			onInitFinished(AdType.Native, false);
			return;
  	}
  	
    AdLoader.Builder builder = new AdLoader.Builder(app.ads.ui.AdController.getCurrentActivity(), nativeAdId);
    builder.forNativeAd(
      new NativeAd.OnNativeAdLoadedListener() {
        @Override
        public void onNativeAdLoaded(NativeAd unifiedNativeAd) {
          boolean isDestroyed = false;
          // Activity.isDestroyed exists only from API 17, so on older devices only the finishing
          // and configuration-change checks apply.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            isDestroyed = app.ads.ui.AdController.getCurrentActivity().isDestroyed();
          }
          // An ad arriving while the activity is going away is destroyed at once and never
          // reported.
          if (isDestroyed || app.ads.ui.AdController.getCurrentActivity().isFinishing() || app.ads.ui.AdController.getCurrentActivity().isChangingConfigurations()) {
            unifiedNativeAd.destroy();
            return;
          }
          // You must call destroy on old ads when you are done with them,
          // otherwise you will have a memory leak.
          if (nativeAd != null) {
            // The previous native ad is destroyed before it is replaced, so only one ad is held at
            // a time.
            nativeAd.destroy();
          }
          nativeAd = unifiedNativeAd;
          DebugLogger.logVerbose(getChannelType().GetName() + " : " + "onAdLoaded");	
          onComplete(AdType.Native, "admob");
          
          // Binds into the nativeAdView from the most recent showNativeAd call and makes its
          // container visible.
          populateNativeAdView(unifiedNativeAd, nativeAdView);
        }
    });

    VideoOptions videoOptions =
      new VideoOptions.Builder().setStartMuted(true).build();

    NativeAdOptions adOptions =
      new NativeAdOptions.Builder()
        .setVideoOptions(videoOptions)
        .setRequestMultipleImages(true)
        .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT)
        .build();
    builder.withNativeAdOptions(adOptions);
    // A failed native load is reported but, unlike the other formats, no retry is scheduled.
    adLoader = builder.withAdListener(
      new AdListener() {
        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
          DebugLogger.logVerbose(getChannelType().GetName() + " Banner onNativeFailedToLoad : "+loadAdError.getCode());
          onLoadFailed(AdType.Native, ""+loadAdError.getCode()); 
          reportLoadError(AdType.Native, "admob", loadAdError.getCode());
        }
      }).build();
	}
	
	/**
	 * Registers each asset view with the NativeAdView, then fills in the text. Body and
	 * call-to-action are set INVISIBLE when absent, so the layout keeps their space. The icon
	 * changes only when one is supplied. Any exception is swallowed, which leaves the container
	 * hidden.
	 */
	private void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
		try{
	    adView.setMediaView(mediaView);
	    adView.setHeadlineView(headlineView);
	    adView.setBodyView(bodyView);
	    adView.setCallToActionView(callToActionView);
	    adView.setIconView(iconView);
	
	    // The headline is guaranteed to be in every NativeAd.
	    ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
	
	    // These assets aren't guaranteed to be in every NativeAd, so
	    // it's important to check before trying to display them.
	    if (nativeAd.getBody() == null) {
	      adView.getBodyView().setVisibility(View.INVISIBLE);
	    } else {
	      adView.getBodyView().setVisibility(View.VISIBLE);
	      ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
	    }
	
	    if (nativeAd.getCallToAction() == null) {
	      adView.getCallToActionView().setVisibility(View.INVISIBLE);
	    } else {
	      adView.getCallToActionView().setVisibility(View.VISIBLE);
	      ((Button) adView.getCallToActionView()).setTextColor(Color.WHITE);
	      ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
	    }
	
	    if (nativeAd.getIcon() != null) {
	      ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
	      adView.getIconView().setVisibility(View.VISIBLE);
	    }
	
	    // Called after every asset view is registered, so the SDK can attach impressions and
	    // clicks to those views.
	    adView.setNativeAd(nativeAd);
	
	    VideoController vc = nativeAd.getMediaContent() == null ? null : nativeAd.getMediaContent().getVideoController();
	
	    if(vc != null)
	    vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
	        @Override
	        public void onVideoEnd() {
	          super.onVideoEnd();
	        }
	    });
	
	    // The layout is shown only here, after binding has succeeded.
	    if(nativeContainer != null){
	    	nativeContainer.setVisibility(View.VISIBLE);
	    }
		}catch(Exception e){
			
		}
	}
	
	@Override
	public void showNative(int pos) {
		super.showNative(pos);
		
		// Views come first so a fast load finds nativeAdView in place; nothing is loaded unless
		// initNative ran with a configured id.
		showNativeAd(AdApi.nativeX, AdApi.nativeY, AdApi.nativeWidth, AdApi.nativeHeight);
		loadNativeAd();
	}
	
	/**
	 * Detaches and drops the container, hides the icon and destroys the current ad. Message 6 then
	 * requests the next ad at once, and a later showNative builds fresh views to show it.
	 */
	public void clearNativeAd(){
		if(nativeContainer != null){
			nativeContainer.removeAllViews();			  
			nativeContainer.setVisibility(View.GONE);
			if(nativeContainer.getParent() != null)
				((ViewGroup) nativeContainer.getParent()).removeView(nativeContainer);
			nativeContainer = null;
		}
 
		if(iconView != null){
			  iconView.setImageDrawable(null);
			  iconView.setVisibility(View.GONE);
		}

		if(nativeAd != null){
			nativeAd.destroy();
	    nativeAd = null;
		}
		
    getHandler().sendEmptyMessage(6);
	}

	@Override
	public void reportClick(AdType type, String name) {
		super.reportClick(type, name);
	}

	@Override
	public void onInitFinished(AdType type, boolean status){
		super.onInitFinished(type, status);
	}
	
	@Override
	public void onShowSuccess(AdType type){
		super.onShowSuccess(type);
	}	
		
	@Override
	public void onPlayFinished(AdType type) {
		super.onPlayFinished(type);
	}

	@Override
	public void onAdOpened(AdType type) {
		super.onAdOpened(type);
	}

	@Override
	public void onShowSkipped(AdType type) {
		super.onShowSkipped(type);
	}

	@Override
	public void reportShow(AdType type, String name) {
		super.reportShow(type, name);
	}
	
	@Override
	public void onComplete(AdType type, String name) {
		super.onComplete(type, name);
	}	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		if(bannerView != null){
			bannerView.destroy();
			bannerView = null;
		}
	}
	
  /**
   * Sends one request through the AdLoader built by initNative. Before initNative has built it,
   * the call does nothing.
   */
  private void loadNativeAd() {
  	AdRequest adRequest = new AdRequest.Builder().build();
  	if(adLoader != null){
  		adLoader.loadAd(adRequest);
  	}
  }
  
	/**
	 * Entry point for message 3: starts a banner only when none has been created yet.
	 */
	private void ensureBannerLoaded(){
		if(bannerView == null){
			loadBannerAd();
		}
	}

	@Override
	public void onLoadFailed(AdType type, String message) {
		super.onLoadFailed(type, message);
	}

	@Override
	public void reportLoadError(AdType type, String name, int code) {
		super.reportLoadError(type, name, code);
	}

	@Override
	public void dismissDialog(AdType type, String channel) {
		super.dismissDialog(type, channel);
	}
	
}
