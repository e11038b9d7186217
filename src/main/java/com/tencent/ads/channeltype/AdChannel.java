/*
 * Provides the shared base for ad channels, tracking for each ad type whether a load is running,
 * finished, pending display or timed out, and turning SDK events into listener callbacks and
 * analytics. The init methods mark a type as loading and mostly arm a delayed timeout message.
 * onComplete, onLoadFailed, onLoadRetry or the timeout itself then ends init through
 * onInitFinished, which hands control back to ChannelManager.initChannel. A main-looper Handler
 * keyed by integer message codes runs every container visibility change and timeout. The banner
 * container and the current banner and native channel are static, so all subclasses share them.
 */
package com.tencent.ads.channeltype;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;

import com.tencent.ads.infos.AdEventListener;
import com.tencent.ads.models.AdGroup.AdType;
import com.tencent.ads.channeltype.admob.AdMobChannel;
import com.tencent.ads.toolbiz.AdController;
import com.tencent.ads.toolbiz.IconAdView;
import app.talretor.FbAdLogger;
import app.stats.StatsHelper;
import app.stats.firebase.FirebaseAnalyticsHelper;
import app.ads.ui.DebugLogger;
import com.tencent.sdk.AdApi;

import java.util.HashMap;

/**
 * @Description : 超类广告，开始加载，显示等无差别调用操作
 */
public abstract class AdChannel {
	/**
	 * Creates the container once, lazily, as a transparent full-screen layer over the current
	 * activity's content, so a current activity must exist on the first call. Every later call
	 * just makes the same view visible again.
	 */
	public static FrameLayout getAdContainer() {
		if ( adContainer == null ) {
			Activity act = app.ads.ui.AdController.getCurrentActivity();
			adContainer = new FrameLayout( act.getApplicationContext() );
			adContainer.setBackgroundColor( Color.TRANSPARENT );
			act.addContentView( adContainer, new LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT ) );
		}
		adContainer.setVisibility( View.VISIBLE );
		return adContainer;
	}

	/**
	 * Shared by all channels because it is static. Handler messages check it for null because they
	 * can run before anything has created it.
	 */
	private static FrameLayout adContainer = null;
	/**
	 * Only one channel holds the banner slot at a time. showBanner takes it from the previous
	 * holder by destroying that holder's banner first.
	 */
	public static AdChannel currentBannerChannel = null, currentNativeChannel = null;
	/**
	 * Wall-clock milliseconds, set when a video finishes in onPlayFinished.
	 */
	public static long playFinishTime = 0;	//播放完成时间
	protected AdEventListener callback;
	/**
	 * Filled lazily by getStatus, so each instance gets its own status object per ad type on first
	 * use.
	 */
	private HashMap< AdType, AdStatus > statusMap = new HashMap< AdType, AdStatus >();
	protected int bannerPosition;
	protected int videoPosition;
	protected int adPosition;
	/**
	 * Built on the main looper by getHandler, so the view changes in handleMessage run on the UI
	 * thread whichever thread posts.
	 */
	private Handler handler = null;

	public void setCallback( AdEventListener ad ) {
		callback = ad;
	}

	/**
	 * A type that has finished init, even with a failure, is not idle, so showAd and showVideo
	 * will not start another load for it.
	 */
	public boolean isIdle( AdType type ) {
		AdStatus status = getStatus( type );
		return !status.isLoading && !status.isInited;
	}
	
	public abstract ChannelType getChannelType();

	/**
	 * Arms a 10 s timeout as message 1, which onInitFinished(Video) cancels. arg1 carries the
	 * type's value plus one, and handleMessage turns it back into a type with AdType.Parse.
	 */
	public void initVideo() {
		FbAdLogger.logInitVideoMemory();
		getStatus( AdType.Video ).isLoading = true;
		Message m = new Message();
		m.what = 1;
		m.arg1 = AdType.Video.value + 1;
		getHandler().sendMessageDelayed( m, 10000 );
		DebugLogger.logVerbose( getChannelType().GetName() + " InitVideo" );
	}

	/**
	 * Unlike the other init methods, this arms no timeout here and passes control straight to
	 * ChannelManager.initChannel.
	 */
	public void initAd() {
		DebugLogger.logVerbose( getChannelType().GetName() + " InitAd" );
		FbAdLogger.logInitFullMemory();
		getStatus( AdType.AD ).isLoading = true;
		ChannelManager.initChannel( AdType.AD );
	}

	/**
	 * Same pattern as initVideo, using message 9, which onInitFinished(Banner) cancels.
	 */
	public void initBanner() {
		DebugLogger.logVerbose( getChannelType().GetName() + " InitBanner" );
		getStatus( AdType.Banner ).isLoading = true;
		Message m = new Message();
		m.what = 9;
		m.arg1 = AdType.Banner.value + 1;
		getHandler().sendMessageDelayed( m, 10000 );
	}
	
	/**
	 * The timeout here is message 13, which goes through onLoadFailed, so unlike the video and
	 * banner init timeouts it counts a failure and notifies the listener.
	 */
	public void initNative(){
		DebugLogger.logVerbose( getChannelType().GetName() + " InitNative" );
		getStatus( AdType.Native ).isLoading = true;
		Message m = new Message();
		m.what = 13;
		m.arg1 = AdType.Native.value + 1;
		getHandler().sendMessageDelayed( m, 10000 );
	}

	/**
	 * The position is stored first so later callbacks and stats can report it. For a channel named
	 * "sprinkle" nothing beyond logging happens; otherwise a load starts only when the type is
	 * idle.
	 */
	public void showAd( int pos ) {
		adPosition = pos;
		DebugLogger.logVerbose( getChannelType().GetName() + " ShowAd-" + pos );
		if ( "sprinkle".equals( getChannelType().GetName() ) ) {
		} else if ( isIdle( AdType.AD ) ) { //如果空闲，就开始加载可用平台的广告
			initAd();
		}
	}

	public void showVideo( int pos ) {
		videoPosition = pos;
		DebugLogger.logVerbose( getChannelType().GetName() + " ShowVideo-" + pos );
		if ( isIdle( AdType.Video ) ) {
			initVideo();
		}
	}
	
	/**
	 * Logs the show stat only when the native slot moves to this channel and a game level is set.
	 * Repeated calls on the same channel only write the debug log.
	 */
	public void showNative(int pos){
		DebugLogger.logVerbose( getChannelType().GetName() + " ShowNative-" + pos );
		if ( currentNativeChannel != null && currentNativeChannel == this ) {
		} else {
			currentNativeChannel = this;
			if ( AdApi.gameLevel != -1 ) {
				StatsHelper.logShowAd( getChannelType().GetName(), "native", pos, AdApi.gameLevel );
			}
		}
	}

	/**
	 * Example: channel A holds the banner and B calls this. A.destroyBanner posts message 4 on A's
	 * handler and clears the slot, then B claims it. If A calls again instead, it only re-shows
	 * the container.
	 */
	public void showBanner( int pos ) {
		bannerPosition = pos;
		DebugLogger.logVerbose( getChannelType().GetName() + " ShowBanner-" + pos );
		if ( currentBannerChannel != null ) {
			if ( currentBannerChannel == this ) {
				showContainer();
				return;
			}
			currentBannerChannel.destroyBanner();
		}

		currentBannerChannel = this;

		if ( AdApi.gameLevel != -1 ) {
			StatsHelper.logShowAd( getChannelType().GetName(), "banner", pos, AdApi.gameLevel );
		}
	}

	/**
	 * Posted rather than run directly so the view is touched only on the main thread.
	 */
	public void hideContainer() {
		getHandler().sendEmptyMessage( 2 );
	}

	/**
	 * The slot is cleared right away, while removing views and calling onDestroy happen later when
	 * message 4 is handled.
	 */
	public void destroyBanner() {
		getHandler().sendEmptyMessage( 4 );
		currentBannerChannel = null;
	}

	/**
	 * Hook run from message 4 after the container has been emptied; the default does nothing.
	 */
	public void onDestroy() {
	}

	public void showContainer() {
		getHandler().sendEmptyMessage( 3 );
	}

	public abstract boolean checkReady( AdType type );

	public abstract boolean checkSupported( AdType type );

	/**
	 * Never returns null: an unseen type gets a fresh status, all false and zero, that is stored
	 * for later calls.
	 */
	public AdStatus getStatus( AdType type ) {
		AdStatus status;

		if ( statusMap.containsKey( type ) ) {
			status = statusMap.get( type );
		} else {
			status = new AdStatus();
			statusMap.put( type, status );
		}

		return status;
	}

	public class AdStatus {
		public AdStatus() {
		}

		public boolean isPending = false;		//是否由于广告未加载所以 请求延迟显示
		/**
		 * Reset to 0 only in onComplete; isRetryExceeded compares it with 3.
		 */
		public int failCount = 0;				//失败次数（失败不断retry 3次后，放弃）
		public boolean isInited = false;		//是否初始化完成
		public boolean isLoading = false;		//是否正在加载
		/**
		 * isTimeout is set by the init-timeout messages, and isSuccess keeps the result recorded
		 * by the first onInitFinished.
		 */
		public boolean isTimeout,isSuccess;
	}

	/**
	 * Counts the failure before notifying, so the status the listener can read already includes
	 * it, then clears any pending show and ends init as failed.
	 */
	protected void onLoadFailed(AdType type,String msg) {
		AdStatus status = getStatus( type );
		status.failCount++;

		if ( callback != null ) {
			callback.onAdError( getChannelType(), type, msg, getPosition( type ) );
		}
		resetPending( type );
		onInitFinished( type, false );
	}

	/**
	 * Only the first call per type has effect: after a timeout ends init as failed, a late real
	 * result only logs and isSuccess stays false. The first call clears loading, cancels that
	 * type's init timeout message and reports back to ChannelManager.
	 */
	protected void onInitFinished( AdType type, boolean success ) {
		AdStatus status = getStatus( type );

		DebugLogger.logVerbose( getChannelType().GetName() + " > " + type.name() + " 初始化 " + ( success ? "成功" : "失败" ) );
		if ( status.isInited ) {
			return;
		}

		status.isInited = true;	//error也会导致isInited=true，就算失败了也认为是加载完成
		status.isLoading = false;
		status.isSuccess = success;
		switch ( type ) {

			case Video:
				getHandler().removeMessages( 1 );
				break;

			case AD:
				getHandler().removeMessages( 8 );
				break;

			case Banner:
				getHandler().removeMessages( 9 );
				break;

			case Native:
				getHandler().removeMessages( 13 );
				break;
		}
		ChannelManager.initChannel( type );
	}

	//报告失败行为
	protected void reportLoadErrorWithId( AdType type, String adName, int errorCode ,String id) {
		// Error code -1234 skips all reporting.
		if( errorCode == -1234 )return;
		AdStatus status = getStatus( type );
		// Stays empty for any type other than Banner, Video and AD, and is passed to the stats
		// calls as is.
		String ad_type = "";
		if ( type == AdType.Banner ) {
			ad_type = "banner";
		}
		if ( type == AdType.Video ) {
			ad_type = "video";
			FbAdLogger.logInitVideoFailed( adName, String.valueOf( errorCode ), status.failCount );
		}
		if ( type == AdType.AD ) {
			ad_type = "full";
			FbAdLogger.logInitFullFailed( adName, String.valueOf( errorCode ), status.failCount );
		}
		StatsHelper.logFailAd( adName, ad_type );
		DebugLogger.logError( "Flurry广告加载失败事件" );
		DebugLogger.logError( "ad_type:" + ad_type + "    adName:" + adName + "   errorCode:" + errorCode );
		StatsHelper.logErrorAd( ad_type, adName );
	}
	/**
	 * Same as reportLoadErrorWithId, plus a Native branch with its own failure log.
	 */
	protected void reportLoadError( AdType type, String adName, int errorCode ) {
		if(errorCode == -1234)return;
		AdStatus status = getStatus( type );
		String ad_type = "";
		if ( type == AdType.Banner ) {
			ad_type = "banner";
		}
		if ( type == AdType.Video ) {
			ad_type = "video";
			FbAdLogger.logInitVideoFailed( adName, String.valueOf( errorCode ), status.failCount );
		}
		if ( type == AdType.AD ) {
			ad_type = "full";
			FbAdLogger.logInitFullFailed( adName, String.valueOf( errorCode ), status.failCount );
		}
		if ( type == AdType.Native ) {
			ad_type = "native";
			FbAdLogger.logInitNativeFailed( adName, String.valueOf( errorCode ), status.failCount );
		}
		StatsHelper.logFailAd( adName, ad_type );
		DebugLogger.logError( "Flurry广告加载失败事件" );
		DebugLogger.logError( "ad_type:" + ad_type + "    adName:" + adName + "   errorCode:" + errorCode );
		StatsHelper.logErrorAd( ad_type, adName);
	}

	protected void dismissDialog( AdType type, String adName ) {
		if ( AdApi.dialog != null ) {
			DebugLogger.logError( "推送界面关闭" );
			AdApi.dialog.dismiss();
		}
	}

	/**
	 * The start time goes into one of three AdApi fields: rewardAdStartTime for AD when
	 * fallbackToAd is set, adStartTime for other AD shows, videoStartTime for video.
	 */
	protected void onShowSuccess( AdType type ) {
		if ( type == AdType.AD ) {
			// 记录广告播放的开始时间
			if ( AdController.getInstance().fallbackToAd ) {
				DebugLogger.logError( "激励插屏播放成功，设置广告时间" );
				AdApi.rewardAdStartTime = System.currentTimeMillis();
			} else {
				DebugLogger.logError( "AD播放成功，设置广告时间" );
				AdApi.adStartTime = System.currentTimeMillis();

			}
		} else if ( type == AdType.Video ) {
			// 记录广告播放的开始时间
			DebugLogger.logError( "视频播放成功，设置广告时间" );
			AdApi.videoStartTime = System.currentTimeMillis();
		}
		if ( callback != null ) {
			callback.onShowSuccess( getChannelType(), type, getPosition( type ) );
		}
		resetPending( type );
	}

	// 关闭广告
	protected void onShowSkipped( AdType type ) {

		if ( type == AdType.AD ) {
			// 记录广告播放的开始时间
			if ( AdController.getInstance().fallbackToAd ) {
				DebugLogger.logError( "激励插屏播放成功，设置广告时间" );
				AdApi.rewardAdStartTime = System.currentTimeMillis();
			} else {
				DebugLogger.logError( "AD播放成功，设置广告时间" );
				AdApi.adStartTime = System.currentTimeMillis();

			}
		} else if ( type == AdType.Video ) {
			// 记录广告播放的开始时间
			DebugLogger.logError( "视频播放成功，设置广告时间" );
			AdApi.videoStartTime = System.currentTimeMillis();
		}
		if ( callback != null ) {
			callback.onAdExposed( getChannelType(), type, getPosition( type ) );
		}
		resetPending( type );
		if ( AdApi.htmlCallback != null )
			AdApi.htmlCallback.onVideoSkip();
	}

	/**
	 * Only a full AD show sets AdApi.isHasShowAd. Native shows are logged without a game-level
	 * stat.
	 */
	protected void reportShow( AdType type, String adName ) {
		if ( type == AdType.Banner ) {
			FbAdLogger.logShowBanner( adName, getPosition( type ) );
			if ( AdApi.gameLevel != -1 ) {
				StatsHelper.logShowAd( getChannelType().GetName(), "banner", getPosition( type ), AdApi.gameLevel );
			}
		}
		if ( type == AdType.Video ) {
			FbAdLogger.logShowVideoAd( adName, getPosition( type ) );
			FirebaseAnalyticsHelper.getInstance( app.ads.ui.AdController.getCurrentActivity() ).logShowVideo( adName, String.valueOf( getPosition( type ) ) );
			if ( AdApi.gameLevel != -1 ) {
				StatsHelper.logShowAd( getChannelType().GetName(), "video", getPosition( type ), AdApi.gameLevel );
			}
		}
		if ( type == AdType.AD ) {
			FbAdLogger.logShowFullAd( adName, getPosition( type ) );
			FirebaseAnalyticsHelper.getInstance( app.ads.ui.AdController.getCurrentActivity() ).logShowFull( adName, String.valueOf( getPosition( type ) ) );
			AdApi.isHasShowAd = true;
			if ( AdApi.gameLevel != -1 ) {
				StatsHelper.logShowAd( getChannelType().GetName(), "full", getPosition( type ), AdApi.gameLevel );
			}
		}
		if ( type == AdType.Native ) {
			FbAdLogger.logShowNativeAd( adName, getPosition( type ) );
		}
	}

	/**
	 * Banner clicks get only the game-level stat, and that stat is sent only when a game level is
	 * set (not -1).
	 */
	protected void reportClick( AdType type, String adName ) {
		String ad_type = "";
		if ( type == AdType.Banner ) {
			ad_type = "banner";
		}
		if ( type == AdType.Video ) {
			ad_type = "video";
			FbAdLogger.logClickVideoAd( String.valueOf( getPosition( type ) ), ad_type, adName );
			FirebaseAnalyticsHelper.getInstance( app.ads.ui.AdController.getCurrentActivity() ).logClickVideoAd( String.valueOf( getPosition( type ) ), adName );
		}
		if ( type == AdType.AD ) {
			ad_type = "full";
			FbAdLogger.logClickFullAd( String.valueOf( getPosition( type ) ), ad_type, adName );
			FirebaseAnalyticsHelper.getInstance( app.ads.ui.AdController.getCurrentActivity() ).logClickFullAd( String.valueOf( getPosition( type ) ), adName );
		}
		if ( type == AdType.Native ) {
			ad_type = "native";
			FbAdLogger.logClickNativeAd( String.valueOf( getPosition( type ) ), adName );
		}
		if ( AdApi.gameLevel != -1 ) {
			DebugLogger.logError( "Flurry点击事件" );
			StatsHelper.logClickAd( adName, ad_type, getPosition( type ), AdApi.gameLevel );
		}
	}

	/**
	 * An opened ad cancels its pending load timeout (6 for video, 5 for AD, 13 for native), so it
	 * can no longer be reported as a failure.
	 */
	protected void onAdOpened( AdType type ) {
		if ( callback != null ) {
			callback.onAdOpened( getChannelType(), type );
		}
		switch ( type ) {
			case Video:
				getHandler().removeMessages( 6 );
				break;
			case AD:
				getHandler().removeMessages( 5 );
				break;
			case Native:
				getHandler().removeMessages(13);
				break;
		}
		resetPending( type );
	}

	/**
	 * Order matters: the success log reads failCount before it is reset, and init is marked
	 * finished before a pending show is replayed. The replayed show then finds the type inited, so
	 * it does not start another load. The pending flag is cleared last.
	 */
	protected void onComplete( AdType type, String adName ) {
		ChannelManager.prepare();

		app.ads.ui.AdController.hideLoading( getChannelType(), type );

		AdStatus status = getStatus( type );
		if ( type == AdType.Video ) {
			FbAdLogger.logInitVideoSuccess( adName, status.failCount );
		}
		if ( type == AdType.AD ) {
			FbAdLogger.logInitFullSuccess( adName, status.failCount );
			AdApi.sendAdComplCallBack( "ad_ready_close_time_log" );
		}
		status.failCount = 0;
		onInitFinished( type, true );
		boolean isWaitForType = isPendingShow( type );
		switch ( type ) {
			case Video:
				getHandler().removeMessages( 6 );
				if ( isWaitForType ) {
					showVideo( videoPosition );
				}
				break;

			case AD:
				getHandler().removeMessages( 5 );
				if ( isWaitForType ) {
					showAd( adPosition );
				}
				break;
			case Native:
				getHandler().removeMessages(13);
				if ( isWaitForType ) {
					showNative( videoPosition );
				}
				break;

		}
		resetPending( type );
	}

	/**
	 * @param type
	 *            记录一次加载失败，并以失败结束初始化
	 */
	protected void onLoadRetry( AdType type ) {
		AdStatus status = getStatus( type );
		status.failCount++;
		resetPending( type );
		onInitFinished( type, false );
	}

	private boolean isPendingShow( AdType type ) {
		AdStatus status = getStatus( type );
		return status.isPending;
	}

	public void resetPending( AdType type ) {
		AdStatus status = getStatus( type );
		status.isPending = false;
	}

	/**
	 * @param type
	 * @return true:失败次数过多，已经重试完了
	 */
	public boolean isRetryExceeded( AdType type ) {
		AdStatus status = getStatus( type );
		return status.failCount >= 3;
	}

	/**
	 * Video and AD both send AdApi callback code 2 with their stored position, and only video
	 * stamps playFinishTime. After an icon click, mode advances for every video and for an AD only
	 * when fallbackToAd is set.
	 */
	protected void onPlayFinished( AdType type ) {
		if ( callback != null ) {
			callback.onAdClosed( getChannelType(), type );
		}
		if ( type == AdType.Video ) {
			playFinishTime = System.currentTimeMillis();
			DebugLogger.logError( "播放完成时间" + playFinishTime );

			AdApi.sendAdCallBack( 2, videoPosition );
		} else if ( type == AdType.AD ) {
			AdApi.sendAdCallBack( 2, adPosition );
		}

		if ( IconAdView.clicked ) {
			if ( type == AdType.AD ) {
				if ( AdController.getInstance().fallbackToAd ) {
					IconAdView.mode++;
				}
			} else if ( type == AdType.Video ) {
				IconAdView.mode++;
			}
		}

	}

	/**
	 * Posts the timeout immediately, so the AD or video load is reported as failed at once. Other
	 * types are ignored.
	 */
	public void sendTimeoutMessage( AdType type ) {
		switch ( type ) {
			case AD:
				getHandler().sendEmptyMessage( 5 );
				break;
			case Video:
				getHandler().sendEmptyMessage( 6 );
				break;
		}
	}

	/**
	 * Native and any other type fall through to 0.
	 */
	private int getPosition( AdType type ) {
		int pos = 0;
		if ( type == AdType.Banner ) {
			pos = bannerPosition;
		}
		if ( type == AdType.Video ) {
			pos = videoPosition;
		}
		if ( type == AdType.AD ) {
			pos = adPosition;
		}
		return pos;
	}

	private Handler getHandler() {
		if ( handler == null ) {
			handler = new Handler( Looper.getMainLooper() ) {
				@Override
				public void handleMessage( Message msg ) {
					// Codes: 1, 8 and 9 end init on timeout; 2 and 3 hide and show the container;
					// 4 tears down the banner; 5, 6 and 13 report load timeouts; 11 clears the
					// AdMob native ad.
					switch ( msg.what ) {
						case 3:
							if ( adContainer != null ) {
								adContainer.setVisibility( View.VISIBLE );
							}
							break;
						case 2:
							if ( adContainer != null ) {
								adContainer.setVisibility( View.GONE );
							}
							break;
						case 4:
							if ( adContainer != null ) {
								adContainer.removeAllViews();
								adContainer.setVisibility( View.GONE );
							}
							onDestroy();
							break;
						case 13:
							onLoadFailed( AdType.Native, "加载超时" );
							resetPending( AdType.Native );
							break;
						case 1:
							// Decodes the type from the value-plus-one arg1 set when the timeout
							// was armed.
							AdType typeInitVideo = AdType.Parse( msg.arg1 );
							getStatus( typeInitVideo).isTimeout = true;
							DebugLogger.logVerbose( "[Video]" + getChannelType().GetName() + " > " + typeInitVideo.name() + " 初始化超时" );
							onInitFinished( typeInitVideo, false );
							AdController.getInstance().logShowFailure( getChannelType(), videoPosition, typeInitVideo.name() + " Init Timeout(30s)" );
							break;

						case 5:
							onLoadFailed( AdType.AD, "load-time-out" );
							resetPending( AdType.AD );
							break;
						case 6:
							onLoadFailed( AdType.Video, "load-time-out" );
							resetPending( AdType.Video );
							break;
						case 11:
							AdMobChannel.getInstance().clearNativeAd();
							break;
						case 9:
							AdType typeInitBanner = AdType.Parse( msg.arg1 );
							getStatus(typeInitBanner).isTimeout = true;
							DebugLogger.logVerbose( "[Banner]" + getChannelType().GetName() + " > " + typeInitBanner.name() + " 初始化超时" );
							onInitFinished( typeInitBanner, false );
							AdController.getInstance().logShowFailure( getChannelType(), bannerPosition, typeInitBanner.name() + " Init Timeout(30s)" );
							break;
						case 8:
							AdType typeInitAd = AdType.Parse( msg.arg1 );
							getStatus(typeInitAd).isTimeout = true;
							DebugLogger.logVerbose( "[Ad]" + getChannelType().GetName() + " > " + typeInitAd.name() + " 初始化超时" );
							onInitFinished( typeInitAd, false );
							AdController.getInstance().logShowFailure( getChannelType(), adPosition, typeInitAd.name() + " Init Timeout(30s)" );
							break;
					}
					// Handler's own handleMessage does nothing, so this only keeps the superclass
					// call chain.
					super.handleMessage( msg );
				}
			};
		}
		return handler;
	}

	/**
	 * Maps positions 1–9 like a keypad: 1–3 top, 4–6 middle and 7–9 bottom, each as left, center,
	 * right. For example, 7 gives bottom-left, and any other value keeps bottom-center.
	 */
	protected int getBannerGravity( int pos ) {
		int gravity = Gravity.BOTTOM | Gravity.CENTER;
		switch ( pos ) {
			case 8:
				gravity = Gravity.BOTTOM | Gravity.CENTER;
				break;
			case 7:
				gravity = Gravity.BOTTOM | Gravity.LEFT;
				break;
			case 9:
				gravity = Gravity.BOTTOM | Gravity.RIGHT;
				break;
			case 5:
				gravity = Gravity.CENTER_VERTICAL | Gravity.CENTER;
				break;
			case 4:
				gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
				break;
			case 6:
				gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
				break;
			case 2:
				gravity = Gravity.TOP | Gravity.CENTER;
				break;
			case 1:
				gravity = Gravity.TOP | Gravity.LEFT;
				break;
			case 3:
				gravity = Gravity.TOP | Gravity.RIGHT;
				break;
		}

		return gravity;
	}
}
