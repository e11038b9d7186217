/*
 * Loads the ad configuration as JSON, parses it into one AdGroup per ad type plus global AdApi and
 * AdConfig settings, and routes show requests to ad channels. The configuration comes from the
 * SharedPreferences cache, from a network request made on a worker thread, or from a bundled file.
 * The public show methods cache the AdSlot and post a message to a main-looper Handler. Message 2
 * runs handleShowRequest, which calls selectAd to pick a channel by the group's pop mode, show
 * quotas and readiness, then asks that channel's manager to show. Listener callbacks for no ad,
 * not ready, shown, success and failure all go through the same handler, so they run on the main
 * thread. initData is meant to run first.
 */
package com.tencent.ads.toolbiz;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.talretor.FbAdLogger;
import app.ads.ui.AssetPaths;
import app.ads.ui.DebugLogger;

import com.tencent.ads.channeltype.AdChannel;
import com.tencent.ads.channeltype.ChannelManager;
import com.tencent.ads.channeltype.ChannelType;
import com.tencent.ads.channeltype.bitmap.LocalDataStore;
import com.tencent.ads.models.AdGroup;
import com.tencent.ads.models.AdInfo;
import com.tencent.ads.models.AdRankConfig;
import com.tencent.ads.models.AdSlot;
import com.tencent.ads.models.PositionConfig;
import com.tencent.ads.net.PrimaryServerRequest;
import com.tencent.ads.util.AdConfig;
import com.tencent.ads.util.JsonUtil;
import com.tencent.sdk.AdApi;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdController {
	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static AdController instance = null;	
	/**
	 * Show counts per channel and ad type, kept only in memory. The key is the channel name, "_",
	 * then the type's enum name. recordShowTimes increments the counts; getShowTimes reads them,
	 * and selectAd and the can-show checks compare them with AdInfo.getTimes().
	 */
	private static HashMap<String,Integer> showTimesMap = null;
	/**
	 * Filled from "coverParam" in parseNetData. A later entry with the same position replaces an
	 * earlier one.
	 */
	private HashMap<Integer,PositionConfig> positionAds = new HashMap<Integer, PositionConfig>();

	/**
	 * Holds one AdGroup per ad type and stays null until the first putShowData call. Callers such
	 * as canShowVideo rely on their try/catch when it is still null.
	 */
	private HashMap<AdGroup.AdType,AdGroup> showDataMap = null;
	/**
	 * Maps the key "adType_position" to the most recently cached AdSlot. notifyPlayFail and
	 * notifyPlaySuccess use it to find the listener from only a type and a position.
	 */
	private HashMap<String,AdSlot> configMap = new HashMap<String, AdSlot>();
	/**
	 * Only parseNetData sets this flag, after its guard, and nothing shown sets it back to false.
	 * As a result the body of parseNetData runs at most once.
	 */
	private boolean requesting = false;//正在请求中
	private boolean statusReceived = false;//已解析到配置数据
	private Handler handler = null;
	/**
	 * A value of 0 removes this channel, and likewise admob with admobEnabled, only on the
	 * interstitial fallback paths (canShowVideo and handleShowRequest). selectAd does not check
	 * these flags.
	 */
	public int facebookEnabled = 0;
	public int admobEnabled = 1;
	/**
	 * Set to true when a Video request falls back to an interstitial channel. The Video case of
	 * handleShowRequest reads it to call showAd instead of showVideo.
	 */
	public boolean fallbackToAd = false;
	/**
	 * Holds the raw configuration JSON. An empty string means nothing has been loaded yet.
	 * fetchNetData sets it to null on failure so that parseNetData reads the bundled file instead.
	 */
	private String netData = "";
	/**
	 * Used only in PopMode.优先. A value of 1 lets the first listed entry win; the value becomes 2
	 * right after that entry's channel is chosen.
	 */
	private int priorityState = 1;
	/**
	 * True only when initData found no cached data. In that case fetchNetData hands its result to
	 * parseNetData through message 11.
	 */
	private boolean waitingNetData = false;
	
	/**
	 * A working list that canShowAd, canShowBanner and hasShowQuota overwrite in turn. Other
	 * methods use their own local list.
	 */
	private ArrayList<AdInfo> adInfoList = null;


	public static AdController getInstance(){
		if(instance == null){
			instance = new AdController();
		}
		return instance;
	}

	private AdController(){

	}



	/**
	 * Returns null when "coverParam" defined no entry for this position.
	 */
	public PositionConfig getPositionAd(int position){
		PositionConfig result = null;
		if(positionAds.containsKey(position)){
			result = positionAds.get(position);
		}
		return result;
	}
	public HashMap<AdGroup.AdType,AdGroup> getShowDataMap(){
		return showDataMap;
	}

	/**
	 * Does nothing for a null slot. A later slot with the same type and position replaces the
	 * earlier one.
	 */
	private void cacheConfig(AdSlot config){
		if(config == null){
			return;
		}
		String key = config.adType+"_"+config.position;
		configMap.put(key, config);
	}
	private AdSlot getConfig(AdGroup.AdType adType,int position){
		AdSlot result = null;
		String key = adType+"_"+position;
		if(configMap.containsKey(key)){
			result = configMap.get(key);	
		}
		return result;
	}

	/**
	 * Each ad type keeps one group, so a later group of the same type replaces the earlier one.
	 */
	public void putShowData(AdGroup data){
		if(showDataMap == null){
			showDataMap = new HashMap<AdGroup.AdType, AdGroup>();
		}
		showDataMap.put(data.getAdType(), data);
	}

	/**
	 * Passing AdType.Null means "any group exists", whatever its size. For a concrete type, the
	 * group must hold at least one AdInfo. An exception, for example from a group whose list is
	 * null, is logged and the method returns false.
	 */
	public boolean hasAdData(AdGroup.AdType type){
		boolean result = false;
		try{
			if(showDataMap == null || showDataMap.isEmpty()){
				result = false;	 
			}else if(type == AdGroup.AdType.Null){
				result = true;
			}else{
				if(showDataMap.containsKey(type) && showDataMap.get(type).getAdInfos().size() > 0){
					result = true;
				}
			}
		}catch(Exception ex){
			DebugLogger.logException(ex);
		}
		return result;
	}

	/**
	 * With AdConfig.loadingShown no ad is shown; the listener only gets onAdShown (message 8).
	 * Otherwise message 2 goes to handleShowRequest when AD data exists, and message 1 reports
	 * onNoAd.
	 */
	public void showAd(AdSlot config){
		DebugLogger.logInfo("showAd : " +config.position + "=>"+config.ready);

		// The slot is cached before dispatch so that later play-result callbacks can find its
		// listener by type and position.
		cacheConfig(config);
		
		if(AdConfig.loadingShown){
			notifyAdShown(config);
		}else{
			Message msg = new Message();
			msg.obj = config;
			if(hasAdData(AdGroup.AdType.AD)){
				msg.what = 2;
				getHandler().sendMessage(msg);
			}else{
				msg.what = 1;
				getHandler().sendMessage(msg);
			}
		}

	}

	/**
	 * Works like showAd but checks the Video group. When that group is missing or empty, message 1
	 * is sent at once, so the interstitial fallback in handleShowRequest never runs for it.
	 */
	public void showVideo(AdSlot config){
		DebugLogger.logInfo("showVideo : " + config.position + "=>"+config.ready);

		cacheConfig(config);
		
		if(AdConfig.loadingShown){
			notifyAdShown(config);
		}else{
			Message msg = new Message();
			msg.obj = config;
			if(hasAdData(AdGroup.AdType.Video)){
				msg.what = 2;
				getHandler().sendMessage(msg);
			}else{
				msg.what = 1;
				getHandler().sendMessage(msg);
			}
		}
		
	}
	
	/**
	 * Unlike showAd and showVideo, banner and native never take the loadingShown shortcut.
	 */
	public void showBanner(AdSlot config){
		DebugLogger.logInfo("showBanner : " +config.position + "=>"+config.ready);
		cacheConfig(config);
		Message msg = new Message();
		msg.obj = config;
		if(hasAdData(AdGroup.AdType.Banner)){
			msg.what = 2;
			getHandler().sendMessage(msg);
		}else{
			msg.what = 1;
			getHandler().sendMessage(msg);
		}
	}
	
	/**
	 * Follows the same pattern as showBanner, checking the Native group.
	 */
	public void showNative(AdSlot config){
		DebugLogger.logInfo("showNAtive : " +config.position + "=>"+config.ready);
		cacheConfig(config);
		Message msg = new Message();
		msg.obj = config;
		if(hasAdData(AdGroup.AdType.Native)){
			msg.what = 2;
			getHandler().sendMessage(msg);
		}else{
			msg.what = 1;
			getHandler().sendMessage(msg);
		}
	}
	
	/**
	 * First checks whether any Video entry is under its show quota and its channel reports ready.
	 * If none is, the interstitial fallback is checked, unless the reward cooldown is still
	 * running. The fallback skips Null channels, disabled channels and sprinkle. A missing group
	 * throws NullPointerException, which is caught, and the method returns false.
	 */
	public boolean canShowVideo(){
		try {
			AdGroup showData = showDataMap.get(AdGroup.AdType.Video);
			ArrayList<AdInfo> adInfoList = showData.getAdInfos();
			for(AdInfo adInfo : adInfoList){
				ChannelType _channel = adInfo.getChannelType();
				if(_channel == ChannelType.Null){
					continue;
				}
				int adshowtime = getShowTimes(_channel,AdGroup.AdType.Video);
				if(adshowtime < adInfo.getTimes() && ChannelManager.getManager(_channel).checkReady(AdGroup.AdType.Video)){
					return true;
				}
			}
			// The cooldown applies only to the fallback, not to the Video check above. For
			// example, next_show_time 30 blocks the fallback until 30000 ms have passed since
			// rewardAdStartTime.
			if ((System.currentTimeMillis() - AdApi.rewardAdStartTime) < (AdApi.next_show_time * 1000)) {
				DebugLogger.logError("广告冷却中,冷却时间"+ AdApi.next_show_time);
				return false;
			}
			else{
				showData = showDataMap.get(AdGroup.AdType.AD);
				adInfoList = showData.getAdInfos();
				for(AdInfo adInfo : adInfoList){
					ChannelType _channel = adInfo.getChannelType();
					if(_channel == ChannelType.Null){
						continue;
					}
					if(_channel == ChannelType.admob && admobEnabled == 0){
						continue;
					}else if(_channel == ChannelType.facebook && facebookEnabled == 0){
						continue;
					}
					if(_channel == ChannelType.sprinkle){
						continue;
					}
					int adshowtime = getShowTimes(_channel,AdGroup.AdType.AD);
					if(adshowtime < adInfo.getTimes() && ChannelManager.getManager(_channel).checkReady(AdGroup.AdType.AD)){
						return true;
					}
				}
			}
		} catch (Exception e) {
			DebugLogger.logException(e);
		}
		return false;
	}


	/**
	 * The cooldown is checked before any channel. Unlike the Video fallback, this check does not
	 * skip disabled channels or sprinkle.
	 */
	public boolean canShowAd(){
		try {
			if ((System.currentTimeMillis() - AdApi.rewardAdStartTime) < (AdApi.next_show_time * 1000)) {
				DebugLogger.logError("广告冷却中,冷却时间"+ AdApi.next_show_time);
				return false;
			}
			AdGroup showData = showDataMap.get(AdGroup.AdType.AD);
			adInfoList = showData.getAdInfos();
			for(AdInfo adInfo : adInfoList){
				ChannelType _channel = adInfo.getChannelType();
				if(_channel == ChannelType.Null){
					continue;
				}
				int adshowtime = getShowTimes(_channel,AdGroup.AdType.AD);
				if(adshowtime < adInfo.getTimes() && ChannelManager.getManager(_channel).checkReady(AdGroup.AdType.AD)){
					return true;
				}
			}
		} catch (Exception e) {
			DebugLogger.logException(e);
		}
		return false;
	}
	/**
	 * Banners have no cooldown; each entry only needs quota left and a ready channel.
	 */
	public boolean canShowBanner(){
		try {
			AdGroup showData = showDataMap.get(AdGroup.AdType.Banner);
			adInfoList = showData.getAdInfos();
			for(AdInfo adInfo : adInfoList){
				ChannelType _channel = adInfo.getChannelType();
				if(_channel == ChannelType.Null){
					continue;
				}
				int adshowtime = getShowTimes(_channel,AdGroup.AdType.Banner);
				if(adshowtime < adInfo.getTimes() && ChannelManager.getManager(_channel).checkReady(AdGroup.AdType.Banner)){
					return true;
				}
			}
		} catch (Exception e) {
			DebugLogger.logException(e);
		}
		return false;
	}

	/**
	 * selectAd's answer. channel Null means nothing was picked. serverAllowed comes from
	 * AdGroup.shouldDisplayAt. hasAds is true when the group had entries, even if none of them was
	 * ready.
	 */
	class ShowResult{
		public ChannelType channel;
		public boolean serverAllowed;
		public boolean hasAds = true;

		private ShowResult(){
		}
	}
	/**
	 * Runs on the main thread from message 2. It picks a channel; if a Video request finds none,
	 * it tries an interstitial fallback. It reports not-ready or no-ad when nothing is found and
	 * stops when the server disallows the position. Otherwise it shows the ad through the chosen
	 * channel, with a loading overlay or a pre-ad dialog depending on type and configuration.
	 */
	private void handleShowRequest(AdSlot config){
		fallbackToAd = false;
		if(config == null){
			return;
		}
		boolean isSendLog = false;
		// A non-Null config.channelType pins the choice to that channel, unless that channel's
		// quota is already used up.
		ShowResult data =  AdController.getInstance().selectAd(config.adType, config.position, config.channelType);
		DebugLogger.logVerbose(data.channel.GetName());
		ArrayList<AdInfo> adInfoList = new ArrayList<>();

		if(data.channel == ChannelType.Null){
			//激励视频没有可用渠道时，尝试改用插屏广告
			if(config.adType == AdGroup.AdType.Video){
				// During the cooldown, isSendLog becomes true; this suppresses
				// AdApi.sendAdCallBack below while still sending the listener message.
				if ((System.currentTimeMillis() - AdApi.rewardAdStartTime) < (AdApi.next_show_time * 1000)) {
					DebugLogger.logError("广告冷却中,冷却时间"+ AdApi.next_show_time);
					isSendLog = true;
				}
				else{
					AdGroup showData = showDataMap.get(AdGroup.AdType.AD);
					if(showData != null){
						adInfoList = showData.getAdInfos();
						if(adInfoList != null && adInfoList.size() > 0){
							for(AdInfo adInfo : adInfoList){
								ChannelType _channel = adInfo.getChannelType();
								if(_channel == ChannelType.Null){
									continue;
								}
								if(_channel == ChannelType.admob && admobEnabled == 0){
									continue;
								}else if(_channel == ChannelType.facebook && facebookEnabled == 0){
									continue;
								}
								if(_channel == ChannelType.sprinkle){
									continue;
								}
								int adshowtime = getShowTimes(_channel,AdGroup.AdType.AD);
								if(adshowtime < adInfo.getTimes() && ChannelManager.getManager(_channel).checkReady( AdGroup.AdType.AD)){
									// The caller's AdSlot is changed in place to type AD and
									// position 100 and cached again. Later play callbacks then
									// find it under the AD key, not the Video key.
									config.position = 100;
									config.adType = AdGroup.AdType.AD;
									cacheConfig(config);
									data = new ShowResult();
									data.channel = adInfo.getChannelType();
									data.hasAds = false;
									data.serverAllowed = true;
									fallbackToAd = true;
									break;
								}
							}
						}
					}
				}
			}
			//仍然没有可用渠道
			if(data.channel == ChannelType.Null){

				if(!isSendLog) {
					try {
						AdGroup showData = showDataMap.get(config.adType);
						adInfoList = showData.getAdInfos();
						for (AdInfo adInfo : adInfoList) {
							ChannelType _channel = adInfo.getChannelType();
							if (_channel == ChannelType.Null) {
								continue;
							}
						}
						if (config.adType == AdGroup.AdType.Video) {
							showData = showDataMap.get(AdGroup.AdType.AD);
							adInfoList = showData.getAdInfos();
							for (AdInfo adInfo : adInfoList) {
								ChannelType _channel = adInfo.getChannelType();
								if (_channel == ChannelType.Null) {
									continue;
								}
								if (_channel == ChannelType.admob && admobEnabled == 0) {
									continue;
								} else if (_channel == ChannelType.facebook && facebookEnabled == 0) {
									continue;
								}
							}
						}
					} catch (Exception ex) {
						DebugLogger.logException(ex);
					}

					// Sends a callback with 0 for every type except Banner, so Native is included
					// here. The serverAllowed branch below excludes Native as well.
					if (config.adType != AdGroup.AdType.Banner) {
						AdApi.sendAdCallBack(0, config.position);
					}
				}
				Message msg = new Message();
				msg.obj = config;
				// hasAds true means entries existed but none could be shown, which leads to
				// onAdNotReady (message 9). Otherwise onNoAd (message 1) is sent.
				if(data.hasAds){
					msg.what = 9;
					getHandler().sendMessage(msg);
				}else{
					msg.what = 1;
					getHandler().sendMessage(msg);
				}
				return;
			}
		}


		//服务器配置判断该位置是否被禁，被禁就不展示
		try {
			// Message 1 is sent without an obj, so the handler skips onNoAd and may only load the
			// ad data again. An exception here is logged and the show goes ahead.
			if(!data.serverAllowed){
				getHandler().sendEmptyMessage(1);
				DebugLogger.logInfo(config.adType+" , 当前位置(渠道)的广告不能显示(服务器控制) , "+config.position);
				AdGroup.AdType currentType = config.adType;

				if (currentType != AdGroup.AdType.Native && currentType != AdGroup.AdType.Banner) {
					AdApi.sendAdCallBack(0, config.position);
				}
				return;
			}
		}
		catch (Exception ex){
			DebugLogger.logException(ex);
		}


		
		AdController.getInstance().logShowFailure(data.channel,config.position,(config.adType == AdGroup.AdType.Video ? "Video" : "Ad"));

		AdChannel channel = ChannelManager.getManager(data.channel);
		// With ad_break "off", which is the default, the ad is shown directly. Any other value
		// shows a TimedImageDialog on the UI thread first, and the ad is shown from that dialog's
		// close callback. For interstitials the loading overlay appears only when config.ready is
		// true.
		switch (config.adType){
		case AD:
			String ad_break = AdConfig.getConfigValue("ad_break", "off");

			if ("off".equals(ad_break)) {

				if (config.ready) {
					app.ads.ui.AdController.showLoading(data.channel,config.adType);
				}
				ChannelManager.getManager(data.channel).showAd(config.position);
			} else {
				if (config.ready) {
					app.ads.ui.AdController.showLoading(data.channel,config.adType);
				}
				app.ads.ui.AdController.getCurrentActivity().runOnUiThread(new DialogRunnable(this, data, config));

			}
			break;
			case Banner:
			ChannelManager.getManager(data.channel).showBanner(config.position);
			break;
			// The loading overlay is always shown for Video. When fallbackToAd is set, the chosen
			// channel is an interstitial one, so showAd is called instead of showVideo.
			case Video:
			if (fallbackToAd){
				app.ads.ui.AdController.showLoading(data.channel,config.adType);
				channel.showAd(config.position);
			}else{
				app.ads.ui.AdController.showLoading(data.channel,config.adType);
				channel.showVideo(config.position);
			}
			break;
		case Native:
			ChannelManager.getManager(data.channel).showNative(config.position);
			break;
		default:
			break;
		}
	}


	/**
	 * The key "net_data_key" in "net_data_file" holds the last good network configuration. Without
	 * it, the code fetches and waits, and message 11 parses the result. With it, the cached copy
	 * is parsed now while a refresh runs in the background. Because waitingNetData is then false,
	 * the refresh is only saved for the next start.
	 */
	public void initData(Context context){
		SharedPreferences spf = app.ads.ui.AdController.getCurrentActivity().getSharedPreferences("net_data_file",Context.MODE_PRIVATE);
		netData = spf.getString("net_data_key","");

		if("".equals(netData)){//第一次加载,缓存没有时直接读网络
			DebugLogger.logError("缓存没有数据");
			waitingNetData = true;
			fetchNetData(context);
		}else{//有缓存时先用缓存，后台再刷新网络数据
			new Thread(new Runnable() {
				@Override
				public void run() {
					AdController.getInstance().fetchNetData(app.ads.ui.AdController.getCurrentActivity());
				}
			}).start();
			DebugLogger.logError("缓存有数据");
			parseNetData();
		}
	}

	/**
	 * Parses netData on the calling thread. Only keys that are present overwrite AdApi and
	 * AdConfig values. Groups are stored through putShowData, and message 4 then initialises the
	 * channels. Any exception is logged and stops the parse wherever it occurred, so the steps
	 * before it stay applied.
	 */
	public  void parseNetData(){
		if(requesting){
			DebugLogger.logVerbose("正在请求数据中，不需要重复请求...");
			return;
		}
		requesting = true;
		try{

			if(netData == null || "".equals(netData)){
                // When no cached or fetched data exists, the bundled file at
                // AssetPaths.dataConfigValue() is read and passed through AdCrypto.encrypt and
                // then AdCrypto.decrypt.
                String temp=  AdCrypto.encrypt(netData = LocalDataStore.read(app.ads.ui.AdController.getCurrentActivity(), AssetPaths.dataConfigValue()));
                netData=new String(AdCrypto.decrypt(temp));
                if(!"".equals(netData)){
                    DebugLogger.logInfo("Local Data => " + netData);
                }
            }else{
				DebugLogger.logInfo("SharedPreferences Data => " + netData);
			}

			if(!(netData == null || "".equals(netData))){
				JSONObject retJson = new JSONObject(netData);
				DebugLogger.logInfo("SharedPreferences Data => " + netData);
				// statusReceived is set before the status check. Even when status != 1, the
				// message-1 handler no longer loads the ad data. In that case no AdApi value and no
				// group is set.
				if(retJson.has("status")){
					statusReceived = true;
					int status = JsonUtil.getInt(retJson,"status",0);//0/1 是否开展广告,如果为0就不播放该渠道的广告
					if(status != 1){
						return;
					}
					
					// Each key is copied only when present, so missing keys keep their current
					// AdApi values.
					if(retJson.has("first_start_time")){
						AdApi.first_start_time = retJson.getInt("first_start_time");
					}
					if(retJson.has("next_show_time")){
						AdApi.next_show_time = retJson.getInt("next_show_time");
					}
					if(retJson.has("video_interval_time")){
						AdApi.video_next_show_time = retJson.getInt("video_interval_time");
					}
					if (retJson.has("ad_init_amount")) {
						AdApi.ad_init_amount = retJson.getInt("ad_init_amount");
					}
					if (retJson.has("video_init_amount")) {
						AdApi.video_init_amount = retJson.getInt("video_init_amount");
					}
					if (retJson.has("ad_init_delay")) {
						AdApi.ad_init_delay = retJson.getInt("ad_init_delay");
					}
					if (retJson.has("video_init_delay")) {
						AdApi.video_init_delay = retJson.getInt("video_init_delay");
					}
					if (retJson.has("fb_share_amount")) {
						AdApi.shareCount = retJson.getInt("fb_share_amount");
					}
					if (retJson.has("fb_share_time")) {
						AdApi.shareDelays = retJson.getInt("fb_share_time");
					}
					if (retJson.has("evaluate_delay_time")) {
						AdApi.evaluate_Delays = retJson.getInt("evaluate_delay_time");
					}
					if (retJson.has("check_install")) {
						AdApi.check_install  = retJson.getInt("check_install");
					}
					if (retJson.has("is_pop_attention")) {
						AdApi.pop_attention = retJson.getInt("is_pop_attention");
					}
					if (retJson.has("attention_type")) {
						AdApi.show_atticon_type = retJson.getInt("attention_type");
					}
					if (retJson.has("screen_video_delay_time")) {
						AdApi.ad_video_delay = retJson.getInt("screen_video_delay_time");
					}
					if (retJson.has("obb")) {
						AdApi.open_obb = retJson.getInt("obb");
						if (AdApi.open_obb == 1) {
							DebugLogger.logError("obb:1");

							StoragePermissionHelper.getInstance().requestStoragePermissions(app.ads.ui.AdController.getCurrentActivity());
						}
					}
					if (retJson.has("is_pay_free_ad")) {
						AdApi.isPayFreeAd = retJson.getInt("is_pay_free_ad")==1 ? true:false;
					}

					if (retJson.has("ad_control")) {
						JSONArray idsArray = retJson.getJSONArray("ad_control");
						// Each entry must have the form "prefix@key=value|key=value"; the text
						// before '@' is ignored. For example, "x@a=1|b=2" adds a→1 and b→2 unless
						// those keys already exist. An entry without '@' or '=' throws. The
						// exception is caught at the end of the method, so the remaining keys,
						// including "data", are never parsed.
						AdConfig.configIndex = -1;
						for (int i = 0; i < idsArray.length(); i++) {
							String[] idsInfo = idsArray.getString(i).split("@")[1].split("\\|");
							for (int x = 0; x < idsInfo.length; x++) {
								String key = idsInfo[x].split("=")[0].trim();
								String id = idsInfo[x].split("=")[1].trim();
								if (!AdConfig.overrides.containsKey(key)) {
									AdConfig.overrides.put(key, id);
								}
							}
						}
					}
					
					if (retJson.has("unity_control")) {
						JSONObject jsonObject = retJson.getJSONObject("unity_control");
						if (jsonObject.has("unityId")) {
							RegionChecker.getInstance().allowedCode = jsonObject.getString("unityId");
						}
						if (jsonObject.has("country")) {
							JSONArray nameArray = jsonObject.getJSONArray("country");
							if (nameArray.length() > 0) {
								for (int i = 0; i < nameArray.length(); i++) {
									// Countries are appended to the existing set or list; nothing
									// is cleared first.
									RegionChecker.getInstance().allowedCountries.add(nameArray.get(i));
								}
							}
						}
					}

					// Accepts "a=1;b=2" or a single "a=1". Pieces without '=' or without a value are
					// skipped. As with ad_control, existing override keys are not replaced.
					if(retJson.has("other_params")){
						String otherParams = retJson.getString("other_params");
						if(otherParams.contains(";")){
							String[] param = otherParams.split(";");
							if (param.length > 0) {
								for(String pair : param){
									if(pair.split("=").length > 1){
										String key = pair.split("=")[0].trim();
										String id = pair.split("=")[1].trim();
										if(!AdConfig.overrides.containsKey(key)){
											AdConfig.overrides.put(key,id);
										}
									}
								}
							}
						}else{
							if(otherParams.split("=").length > 1){
								String key = otherParams.split("=")[0].trim();
								String id = otherParams.split("=")[1].trim();
								if(!AdConfig.overrides.containsKey(key)){
									AdConfig.overrides.put(key,id);
								}
							}
						}
					}
					if(retJson.has("coverParam")){
						JSONArray coverParams = retJson.optJSONArray("coverParam");
						if (coverParams != null && coverParams.length() > 0) {
							for (int i = 0; i < coverParams.length(); i++) {
								JSONObject json = coverParams.getJSONObject(i);
								List<PositionConfig> item = PositionConfig.parsePositions(json);
								if (item == null || item.size() == 0)
									continue;
								for (int k1 = 0; k1 < item.size(); k1++) {
									positionAds.put(item.get(k1).position, item.get(k1));
								}
							}
						}
					}
					if(retJson.has("ad_position_rank")){
                        JSONArray rankArray = retJson.optJSONArray("ad_position_rank");
						if (rankArray != null && rankArray.length() > 0) {
							// The list is replaced only when the array has at least one entry.
							// Otherwise the earlier list stays.
							AdApi.biddingAdList = new ArrayList<>();
							for (int i = 0; i < rankArray.length(); i++) {
								JSONObject json = rankArray.getJSONObject(i);
								AdRankConfig biddingAd = new AdRankConfig(json);
								AdApi.biddingAdList.add(biddingAd);
							}
						}
                    }

					JSONArray array = retJson.optJSONArray("data");
					// Without "data", the method returns before message 4, so
					// ChannelManager.initAll is not called from here and isloading is not set.
					if (array == null || array.length() <= 0) {
						return;
					}
					for (int i = 0; i < array.length(); i++) {
						AdGroup showData = new AdGroup();
						JSONObject json = array.getJSONObject(i);
						DebugLogger.logInfo("parse data:" + json.toString());
						showData.parseJson(json);
						putShowData(showData);
						if (showData.getAdType() == AdGroup.AdType.AD) {
							JsonUtil.getParsedInt(json, "ad_cd", 0);
						}
					}
					AdApi.isloading = AdConfig.getConfigValue("ad_loading", "off");
					
					// Posted only after every group is stored, so channel initialisation on the
					// main thread sees the full data.
					getHandler().sendEmptyMessage(4);
				}
				
			}
		}catch(Exception ex){
			DebugLogger.logException(ex);
		}
	}

	/**
	 * Up to two attempts, with no delay between them. On failure with no cached copy netData is
	 * nulled, so message 11 makes parseNetData fall back to the bundled file. A response whose
	 * status != 1 is neither cached nor parsed, and no message 11 is sent for it.
	 */
	public void fetchNetData(final Context context){
		try{
			new Thread(){
				public void run(){
					String response = "";
					int count = 0;
					
					//最多请求2次
					while(count < 2){
						response = new PrimaryServerRequest(context).request();
						count++;
						// A null response passes this check and ends the loop. The check below
						// then treats it as a failure.
						if (!"".equals(response)) {
							FbAdLogger.logAdConfigSuccess();
							break;
						}
					}
					if (response == null || "".equals(response)) {
						FbAdLogger.logAdConfigFail();
						if (waitingNetData) {
							netData = null;
							getHandler().sendEmptyMessage(11);
						}
					} else {
                        try {
                            String configJson = AdCrypto.decryptText(response);
                            if (!"".equals(configJson)) {
                                int status = JsonUtil.getInt(new JSONObject(configJson), "status", 0);//0/1 是否开展广告,如果为0就不播放该渠道的广告
                                // A response with a status other than 1 is never written to the
                                // cache, so the previous cached copy stays.
                                if (status !=1)   return;
                                DebugLogger.logError("联网数据<----->1"+configJson);
                                if (waitingNetData) {
                                    netData = configJson;
                                    // Message 11 is posted before the cache write. parseNetData
                                    // therefore runs on the main thread while this worker thread
                                    // is still saving.
                                    getHandler().sendEmptyMessage(11);
                                }
                                SharedPreferences spf = context.getSharedPreferences("net_data_file", Context.MODE_PRIVATE);
                                // commit() writes synchronously, which runs here on the worker
                                // thread.
                                spf.edit().putString("net_data_key", configJson).commit();
                            }
                        } catch (Exception ex) {
                            DebugLogger.logException(ex);
                        }
                    }

                }
			}.start();
		}catch(Exception ex){
			DebugLogger.logException(ex);
		}
	}
	
	/**
	 * Returns Null, not allowed and no ads when no group exists for the type. Only entries that
	 * are not Null, are under their show quota and whose channel reports ready are eligible. The
	 * group's PopMode then decides among them. A pinned channel that is exhausted is cleared, so
	 * any eligible channel may be picked. Some modes change AdInfo.playCount and priorityState, so
	 * repeated calls can return different channels.
	 */
	public ShowResult selectAd(AdGroup.AdType type,int _position,ChannelType _signChannel){

		ShowResult result = new ShowResult();
		result.channel = ChannelType.Null;
		result.serverAllowed = false;
		result.hasAds = false;
		if(!hasAdData(type)){//没有广告数据
			return result;
		}
		AdGroup showData = showDataMap.get(type);//获取type类型广告数据
		try{
			result.serverAllowed = showData.shouldDisplayAt(_position);//根据当前广告位置判断是否展示(服务器控制)
		}
		catch (Exception ex){//异常默认允许显示广告
            result.serverAllowed = true;
            DebugLogger.logException(ex);
		}
		ArrayList<AdInfo> adInfoList = showData.getAdInfos();
        if(adInfoList == null || adInfoList.size() <= 0){
			return result;
		}
        result.hasAds = adInfoList.size() > 0;
		ArrayList<AdInfo> tmpInfos = new ArrayList<AdInfo>();

		if (_signChannel != ChannelType.Null) {
			for (AdInfo _info : adInfoList) {
				if (_info.getChannelType() == _signChannel) {
					int _channel_played_times = getShowTimes(_signChannel, type);
					int _channel_total_times = _info.getTimes();
					if (_channel_played_times >= _channel_total_times) {
						_signChannel = ChannelType.Null;
					}
					break;
				}
			}
		}

		// Weighted random choice by rank. For example, ranks 3 and 1 give totalRates 4; nextInt(4)
		// returning 0–2 picks the first entry and 3 picks the second. When all ranks are 0, the
		// channel stays Null.
		if(showData.getPopMode() == AdGroup.PopMode.概率){

			int totalRates = 0;

			for(AdInfo adInfo : adInfoList){
				ChannelType _channel = adInfo.getChannelType();
				if(_channel == ChannelType.Null){
					continue;
				}
				if(_signChannel == ChannelType.Null || _channel == _signChannel){
					int adshowtime = getShowTimes(_channel,type);
					if(adshowtime < adInfo.getTimes() && ChannelManager.getManager(_channel).checkReady(type)){
						totalRates += adInfo.getRank();
						tmpInfos.add(adInfo);
					}
				}
			}
			if(tmpInfos.size() > 0){
				if(totalRates > 0){
					Random random = new Random();
					int randomIndex = random.nextInt(totalRates);
					int count = 0;
					for(AdInfo adInfo : tmpInfos){
						count += adInfo.getRank();
						if(randomIndex < count){
							result.channel = adInfo.getChannelType();
							break;
						}
					}
				}
			}
		}
		else if(showData.getPopMode() == AdGroup.PopMode.顺序){

			int maxRank = 0;
			for(AdInfo adInfo : adInfoList){
				ChannelType _channel = adInfo.getChannelType();
				if(_channel == ChannelType.Null){
					continue;
				}
				if(_signChannel != ChannelType.Null && _channel != _signChannel){
					continue;
				}
				int adshowtime = getShowTimes(_channel,type);
				if(adshowtime >= adInfo.getTimes() || !ChannelManager.getManager(_channel).checkReady(type)){
					continue;
				}
				tmpInfos.add(adInfo);
			}

			if(tmpInfos.size() > 0){
				//找到第一个可展示的渠道,并且Rank最大
				ArrayList<AdInfo> temps = new ArrayList<AdInfo>();
				for(int j=0;j<tmpInfos.size();j++){
					AdInfo info = tmpInfos.get(j);
					temps.add(info);
					maxRank = Math.max(maxRank,info.getRank());
					
				}
					
				for(AdInfo adInfo : temps){
					if(maxRank == adInfo.getRank()){
						result.channel = adInfo.getChannelType();
						break;
					}
				}
			}
		}
		else if(showData.getPopMode() == AdGroup.PopMode.切换){
			int maxPlayCount = Integer.MIN_VALUE;
			int maxValues = Integer.MIN_VALUE;

			for(AdInfo adInfo : adInfoList){
				ChannelType _channel = adInfo.getChannelType();
				if(_channel == ChannelType.sprinkle){
					continue;
				}
				if(_channel == ChannelType.Null){
					continue;
				}
				if(_signChannel != ChannelType.Null && _channel != _signChannel){
					continue;
				}
				int adshowtime = getShowTimes(_channel,type);
				if(adshowtime >= adInfo.getTimes() || !ChannelManager.getManager(_channel).checkReady(type)){
					continue;
				}
				maxPlayCount = Math.max(maxPlayCount,adInfo.playCount);
				tmpInfos.add(adInfo);
			}

			if(tmpInfos.size() > 0){
				//找到第一个可展示的渠道,并且Rank最大
				ArrayList<AdInfo> temps = new ArrayList<AdInfo>();
				for(int j = 0; j < tmpInfos.size(); j++){
					AdInfo info = tmpInfos.get(j);
					if (info.playCount >= maxPlayCount) {
						temps.add(info);
						maxValues = Math.max(maxValues,info.getRank());
					}
				}
					
				for(AdInfo adInfo : temps){
					if(maxValues == adInfo.getRank()){
						result.channel = adInfo.getChannelType();
						adInfo.playCount--;
						break;
					}
				}
			}
			else {
				for (AdInfo adInfo : adInfoList) {
					ChannelType _channel = adInfo.getChannelType();
					if (_channel == ChannelType.sprinkle) {
						if (_channel == ChannelType.Null) {
							continue;
						}
						if (_signChannel != ChannelType.Null && _channel != _signChannel) {
							continue;
						}
						int adshowtime = getShowTimes(_channel, type);
						if (adshowtime >= adInfo.getTimes() || !ChannelManager.getManager(_channel).checkReady(type)) {
							continue;
						}
						result.channel = adInfo.getChannelType();
					}
					else {
						continue;
					}
				}
			}
		}
		else if(showData.getPopMode() == AdGroup.PopMode.优先){
			int maxPlayCount = Integer.MIN_VALUE;
			int maxValues = Integer.MIN_VALUE;
			AdInfo firstAdInfo = null;

			for (int i = 0; i < adInfoList.size(); i++) {
				AdInfo adInfo = adInfoList.get(i);
				ChannelType _channel = adInfo.getChannelType();
				if (i == 0) {
					firstAdInfo = adInfo;
				}
				if (_channel == ChannelType.sprinkle) {
					continue;
				}
				if (_channel == ChannelType.Null) {
					continue;
				}
				if (_signChannel != ChannelType.Null && _channel != _signChannel) {
					continue;
				}
				int adshowtime = getShowTimes(_channel, type);
				if (adshowtime >= adInfo.getTimes() || !ChannelManager.getManager(_channel).checkReady(type)) {
					continue;
				}
				maxPlayCount = Math.max(maxPlayCount, adInfo.playCount);
				tmpInfos.add(adInfo);
			}

			if (tmpInfos.size() > 0) {
				//找到第一个可展示的渠道,并且Rank最大
				ArrayList<AdInfo> temps = new ArrayList<AdInfo>();
				if (priorityState == 1) {
					if (!tmpInfos.contains(firstAdInfo)) {
						for (int j = 0; j < tmpInfos.size(); j++) {
							AdInfo info = tmpInfos.get(j);
							if (info.playCount >= maxPlayCount) {
								temps.add(info);
								maxValues = Math.max(maxValues, info.getRank());
							}
						}

						for (AdInfo adInfo : temps) {
							if (maxValues == adInfo.getRank()) {
								result.channel = adInfo.getChannelType();
								adInfo.playCount--;
								break;
							}
						}
					}
					else {
						result.channel = firstAdInfo.getChannelType();
						firstAdInfo.playCount = firstAdInfo.playCount-10000;

					}

				}
				else {
					for (int j = 0; j < tmpInfos.size(); j++) {
						AdInfo info = tmpInfos.get(j);
						if (info.playCount >= maxPlayCount) {
							temps.add(info);
							maxValues = Math.max(maxValues, info.getRank());
						}
					}
					for (AdInfo adInfo : temps) {
						if (maxValues == adInfo.getRank()) {
							result.channel = adInfo.getChannelType();
							adInfo.playCount--;
							break;
						}
					}

				}

			}
			else {
				for (AdInfo adInfo : adInfoList) {
					ChannelType _channel = adInfo.getChannelType();
					if (_channel == ChannelType.sprinkle) {
						if (_channel == ChannelType.Null) {
							continue;
						}
						if (_signChannel != ChannelType.Null && _channel != _signChannel) {
							continue;
						}
						int adshowtime = getShowTimes(_channel, type);
						if (adshowtime >= adInfo.getTimes() || !ChannelManager.getManager(_channel).checkReady(type)) {
							continue;
						}
						result.channel = adInfo.getChannelType();
					}
					else {
						continue;
					}
				}
			}
			// Choosing the first entry's channel switches the next call to rotation. Any other
			// outcome, including Null, switches back to 1.
			if (result.channel == firstAdInfo.getChannelType()) {
				priorityState = 2;
			}
			else {
				priorityState = 1;
			}
		}

		return result;
	}

	/**
	 * Returns false when no entry of this group uses the channel. Returns true if an exception
	 * occurs. For example, 2 shows against a limit of 3 gives true.
	 */
	public boolean hasShowQuota(ChannelType _channel,AdGroup.AdType _type){
		boolean result = false;
		try{
			int _total = 0;
			int _shown = getShowTimes(_channel,_type);


			AdGroup showData = showDataMap.get(_type);

			adInfoList = null;
			if(showData != null){
				adInfoList = showData.getAdInfos();
			}
			if(adInfoList != null && adInfoList.size() > 0){
				for(AdInfo adInfo : adInfoList){
					if(adInfo.getChannelType() == _channel){
						_total = adInfo.getTimes();
						result = _shown < _total;
						break;
					}
				}
			}
		}catch(Exception ex){
			result = true;
		}
		return result;
	}

	/**
	 * Returns 0 when the key is absent or an exception occurs.
	 */
	public int getShowTimes(ChannelType _channel,AdGroup.AdType _type){
		int result = 0;
		try{
			if(showTimesMap == null){
				showTimesMap = new HashMap<String,Integer>();
			}
			String name = _channel.GetName();
			name+="_"+_type.name();
			if(showTimesMap.containsKey(name)){
				result = showTimesMap.get(name);
				DebugLogger.logError(name+"展示次数："+result);
			}
		}catch(Exception ex){
			DebugLogger.logException(ex);
		}
		return result;
	}

	/**
	 * Counts depend only on channel and type; the position does not change the key. The first call
	 * stores 1, and each later call adds 1.
	 */
	public void recordShowTimes(ChannelType _channel,AdGroup.AdType _type,int position){
		try{
			String name = _channel+"_"+_type.name();
			if(showTimesMap == null){
				showTimesMap = new HashMap<String,Integer>();
			}
			if(showTimesMap.containsKey(name)){
				int oldvalue = showTimesMap.get(name);
				showTimesMap.put(name, oldvalue+1);	 
			}else{
				showTimesMap.put(name, 1);
			}
			
		}catch(Exception ex){
			DebugLogger.logException(ex);
		}
	}

	/**
	 * Reads, and never writes, the config value "position_<position>_<today as yyyy-MM-dd>", using
	 * the default time zone. It returns 0 when the value is absent.
	 */
	public int getPositionShowCount(int position){
		int count = 0;

		try{
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			String curTime = sdf.format(new Date());
			String key = "position_" + position + "_" + curTime;
			count = AdConfig.getConfigInt(key, 0);
		}catch(Exception ex){
			DebugLogger.logException(ex);
		}
		return count;
	}

	public void logShowFailure(ChannelType _channelType,int position,String message){

	}

	/**
	 * The slot is null when nothing was cached under this type and position; the handler then
	 * skips the listener.
	 */
	public void notifyPlayFail(AdGroup.AdType _type, int position){
		AdSlot config = getConfig(_type, position);
		Message msg = new Message();
		msg.what = 5;
		msg.obj = config;
		getHandler().sendMessage(msg);
	}

	public void notifyPlaySuccess(AdGroup.AdType _adType, int position){
		AdSlot config = getConfig(_adType, position);		
		Message msg = new Message();
		msg.what = 6;
		msg.obj = config;
		getHandler().sendMessage(msg);
	}

	public void notifyAdShown(AdSlot config){
		Message msg = new Message();
		msg.what = 8;
		msg.obj = config;
		getHandler().sendMessage(msg);
	}

	/**
	 * Created on first use and bound to the main looper, so messages posted from the fetch thread
	 * are also handled on the main thread. Message codes: 1 no ad, 2 show, 4 init channels, 5
	 * failed, 6 succeeded, 8 shown, 9 not ready, 11 parse fetched data.
	 */
	private Handler getHandler(){
		if(handler == null){
			handler = new Handler(Looper.getMainLooper()){
				public void handleMessage(Message msg) {
					AdSlot config = (AdSlot)msg.obj;
					switch(msg.what){
					case 1://没有广告播放
						if(config != null && config.listener != null){
							config.listener.onNoAd(config.adType.value);
						}
						// The ad data is loaded again only if no config status was ever parsed
						// and no group of any type exists.
						if(!statusReceived && !hasAdData(AdGroup.AdType.Null)){
							app.ads.ui.AdController.loadAdData();
						}
						break;
					case 2://有广告播放
						handleShowRequest(config);
						break;
					case 4://初始化
						ChannelManager.initAll();
						break;
					case 5://广告播放失败
						if(config != null && config.listener != null){
							DebugLogger.logVerbose("播放失败");
							config.listener.onPlayFail(config.adType.value);
						}
						break;
					case 6://广告播放成功
						if(config != null && config.listener != null){
							DebugLogger.logVerbose("播放成功");
							config.listener.onPlaySuccess(config.adType.value);
						}
						break;
					case 8:
						if(config != null && config.listener != null){
							config.listener.onAdShown(config.adType.value);
						}
						break;
					case 9:
						if(config != null && config.listener != null){
							config.listener.onAdNotReady(config.adType.value);
						}
						break;
					case 11:
						parseNetData();
						break;
					}
					super.handleMessage(msg);
				}
			};
		}
		return handler;
	}
}
