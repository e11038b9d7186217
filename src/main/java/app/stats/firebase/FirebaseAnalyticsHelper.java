/*
 * Records Firebase Analytics events for app launches, daily retention, ad clicks and ad plays,
 * keeping per-device counters and once-only flags in several SharedPreferences files. A single
 * instance comes from getInstance; its constructor stamps the session start, marks the user as new
 * when the stored first day is today, and checks whether the Firebase class can be loaded. init
 * must then be called with an Activity: on the UI thread it obtains the FirebaseAnalytics object,
 * and half a second later the main-thread handler runs the four start-up loggers. Every event goes
 * out through sendEvent, and each caller checks the analytics object for null first.
 */
package app.stats.firebase;

import app.ads.ui.DebugLogger;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.tencent.sdk.AdApi;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class FirebaseAnalyticsHelper {
	// 上下文
	private Context context;
	
	// FirebaseAnalytics对象
	private static FirebaseAnalyticsHelper instance = null;
	private FirebaseAnalytics firebaseAnalytics = null;
	
	// 成员变量
	private boolean isNewUser = false;
	/**
	 * Session start in milliseconds, set once in the constructor; getShowTimeRange measures
	 * elapsed play time from it.
	 */
	private long startTime = 0L;
	/**
	 * Mirrors the persisted streak flag last read by logLoginThreeTimes.
	 */
	private boolean isLoginThreeTimesSent = false;
	/**
	 * Runs on the main looper; message 10001 is posted only by init, 500 ms after the analytics
	 * object is created, so the start-up loggers see a non-null object.
	 */
	private Handler mainHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Order matters only for log output; each logger reads and writes its own preferences
			// file.
			if (msg.what == 10001) {
				DebugLogger.logError("firebase统计初始化");
				logActiveUser();
				logLoginTimes();
				logStartInit();
				logLoginThreeTimes();
			}
		}
	};

	/**
	 * In-memory flags, so the first-show events fire once per instance and reset on a new process.
	 */
	boolean isFirstFullLogSent = false;
	boolean isFirstVideoLogSent = false;
	/**
	 * Stays false unless the Firebase class loads; every logger checks it before touching
	 * preferences or sending.
	 */
	private boolean firebaseAvailable;
	
	// 构造函数
	private FirebaseAnalyticsHelper(Context context) {
		try {
			this.context = context;
			startTime = System.currentTimeMillis();
			/************************************判断是不是新用户***********************************************************/
			SharedPreferences spf = this.context.getSharedPreferences("firebase_first_login_file", Context.MODE_PRIVATE);
			
			// Days are compared as yyyy-MM-dd strings, so "new" means the same local calendar date
			// as the first launch.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			String day = sdf.format(new Date());
			String firstLoginTime = spf.getString("first_login_time", "");
			// An empty value means no launch was ever stored: today is saved and the user counts
			// as new; later launches on that date stay new, any other date leaves the flag false.
			if("".equals(firstLoginTime)) {
				// 第一次登录
				this.isNewUser = true;
				SharedPreferences.Editor edit = spf.edit();
				edit.putString("first_login_time", day);
				edit.commit();
			} else {
				if(day.equals(firstLoginTime)) {
					this.isNewUser = true;					
				}
			}
			
			// 判断是否有firebase组件
			try {
				// Throws ClassNotFoundException when the Firebase library is absent; the catch
				// below leaves firebaseAvailable false.
				Class.forName("com.google.firebase.analytics.FirebaseAnalytics");
				firebaseAvailable = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
			firebaseAvailable = false;
		}
	}
	
	/**
	 * Lazily creates one instance; the context passed on later calls is ignored, and the first one
	 * is kept for all preference access.
	 */
	public static FirebaseAnalyticsHelper getInstance(Context context) {
		if (instance == null) {
			instance = new FirebaseAnalyticsHelper(context);
		}
		return instance;
	}
	
	/**
	 * The context is cast to Activity; a non-Activity context throws inside the try, is printed,
	 * and the analytics object is never created, so every event is then dropped.
	 */
	public void init(Context context) {
		try {
			DebugLogger.logError("firebase init");
			if (firebaseAvailable) {
		        ((Activity)context).runOnUiThread(new Runnable() {
		            @Override
		            public void run() {
		        		// Uses the context stored by the constructor, not the argument given to
		        		// init.
		        		firebaseAnalytics = FirebaseAnalytics.getInstance(FirebaseAnalyticsHelper.this.context);
		        		mainHandler.sendEmptyMessageDelayed(10001, 500L);
		            }
		        });
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void logClickVideoButton(String position) {
		DebugLogger.logError("click_video_button --> position=" + position);
		// Click events before init has finished are dropped without being queued.
		if (firebaseAvailable && firebaseAnalytics != null) {
    		Bundle params = new Bundle();
			params.putString("position", position);
    		sendEvent("click_video_button", params);
		}
	}
	
	public void logClickVideoAd(String position, String adName) {
		DebugLogger.logError("click_video_ad --> position=" + position + ",adName=" + adName);
		if (firebaseAvailable && firebaseAnalytics != null) {
    		Bundle params = new Bundle();
			params.putString("ad_name", adName);
			params.putString("position", position);
    		sendEvent("click_video_ad", params);
		}
	}
	
	public void logClickFullAd(String position, String adName) {
		DebugLogger.logError("click_full_ad --> position=" + position + ",adName=" + adName);
		if (firebaseAvailable && firebaseAnalytics != null) {
    		Bundle params = new Bundle();
			params.putString("ad_name", adName);
			params.putString("position", position);
    		sendEvent("click_full_ad", params);
		}
	}
	
	/**
	 * Counts distinct launch days within the first week and sends login_N_day once per N. Example:
	 * first launch on day 0; a launch on day 1 makes the counter 1 and sends login_1_day; the next
	 * launch on day 3 makes it 2 and sends login_2_day.
	 */
	public void logLoginTimes() {
		DebugLogger.logError("firebase_loginTimes");
		if (firebaseAvailable) {
			// 保存登录标志
			SharedPreferences spf = context.getSharedPreferences("firebase_user_login_files", Context.MODE_PRIVATE);
			long firstLoginTime = spf.getLong("user_first_login_time", 0L);
			long time = System.currentTimeMillis();
			// The very first call only anchors both timestamps and sends nothing.
			if(firstLoginTime == 0) {
				spf.edit().putLong("user_first_login_time", time).commit();
				spf.edit().putLong("user_last_login_time", time).commit();
			} else {
				long firstDay = spf.getLong("user_first_login_time", 0L);
				int login_days = daysBetween(new Date(firstDay), new Date());
				// Only days 1 to 6 after the first launch count; day 0 and later days do nothing.
				if (login_days > 0 && login_days <= 6) {
					long lastTime = spf.getLong("user_last_login_time", 0L);
					int daysSinceLastLogin = daysBetween(new Date(lastTime), new Date());
					// At most one increment per calendar day, because the last-login time is moved
					// to now.
					if (daysSinceLastLogin > 0) {
						int days = spf.getInt("login_day_key", 0);
						spf.edit().putLong("user_last_login_time", System.currentTimeMillis()).commit();
						++days;// 第二天加1
						spf.edit().putInt("login_day_key", days).commit();
						String key = "login_" + days + "_day";
						// The once-only flag is written whether or not the event went out, so that
						// key is never retried.
						boolean alreadySent = spf.getBoolean(key, false);
						if(!alreadySent) {
    						if (firebaseAnalytics != null) {
    							Bundle params = new Bundle();
    							sendEvent(key, params);
    							DebugLogger.logError(key + "天loginTimes");
    						}
    						spf.edit().putBoolean(key, true).commit();
						}
					}
				}
			}
		}
	}
	
	/**
	 * Tracks consecutive launch days and sends logincontinue_3day once when a launch lands on the
	 * third day in a row, then sets sendsuc.
	 */
	public void logLoginThreeTimes() {
		DebugLogger.logError("loginThreeTimesfirebase");
		if (firebaseAvailable) {
			// 保存登录标志
			SharedPreferences spf = context.getSharedPreferences("firebase_user_logincontinue_files", Context.MODE_PRIVATE);
			long lastLoginTime = spf.getLong("user_last_logincontinue_time", 0L);
			long time = System.currentTimeMillis();
			
			if(lastLoginTime == 0) {
				DebugLogger.logError("1天firebase");
				spf.edit().putLong("user_last_logincontinue_time", time).commit();
			} else {				
				long lastTime = spf.getLong("user_last_logincontinue_time", 0L);
				int daysSinceLastLogin = daysBetween(new Date(lastTime), new Date());
				// Exactly one calendar day since the last record extends the streak. Example:
				// first call Monday anchors it, Tuesday makes the counter 1, Wednesday makes it 2
				// and builds the key logincontinue_3day.
				if (daysSinceLastLogin == 1) {
					int days = spf.getInt("logincontinue_day_key", 0);
					spf.edit().putLong("user_last_logincontinue_time", System.currentTimeMillis()).commit();
					++days;// 第二天加1
					spf.edit().putInt("logincontinue_day_key", days).commit();
					if (days == 2) {
						String key = "logincontinue_" + (days+1) + "day";
		        		isLoginThreeTimesSent = spf.getBoolean(key, false); // sendsuc表示日志发送成功
		        		if(!isLoginThreeTimesSent) {
	        				if (firebaseAnalytics != null) {
	        					Bundle params = new Bundle();
		            			sendEvent(key, params);
	        					DebugLogger.logError((days+1) + "天isloginThreeTimes");
			        		}
	        				spf.edit().putBoolean(key, true).commit();
	        				spf.edit().putBoolean("sendsuc", true).commit();
		        		}
					}
				} else {
					// A gap other than 0 or 1 day resets the counter and re-anchors to now, but
					// only while sendsuc is unset; once the event was sent the streak state is
					// left alone.
					if (daysBetween(new Date(lastTime), new Date()) != 0) {
						boolean streakSent = spf.getBoolean("sendsuc", false);
						if (!streakSent) {
							DebugLogger.logError("1天firebase");
							spf.edit().putInt("logincontinue_day_key", 0).commit();
							spf.edit().putLong("user_last_logincontinue_time", System.currentTimeMillis()).commit();
						}
					}
				}
			}
		}
	}
	
	/**
	 * The first call anchors a timestamp; later calls send dayN where N is the day offset plus
	 * one, for offsets 1 to 6 (day2 to day7), and a single day8 for any later offset, guarded by
	 * the flag day7+.
	 */
	public void logActiveUser() {
		DebugLogger.logError("activeUserfirebase");
		if (firebaseAvailable) {
			// 保存登录标志
			SharedPreferences spf = context.getSharedPreferences("firebase_file", Context.MODE_PRIVATE);
			long loginTime = spf.getLong("firebase_login_time", 0L);
			if(loginTime == 0) {
				spf.edit().putLong("firebase_login_time", System.currentTimeMillis()).commit();
			} else {
				Bundle params = new Bundle();
				int days = daysBetween(new Date(loginTime), new Date());
				// Example: anchored on the 1st, a launch on the 4th gives days 3 and the key day4.
				if(days > 0 && days <= 6) {
					String key = "day" + (days+1);
		        	boolean alreadySent = spf.getBoolean(key, false);
		        	if(!alreadySent) {
		        		if (firebaseAnalytics != null) {
		        			sendEvent(key, params);
		        			DebugLogger.logError(key + "天activeUser");
		        		}
		        		// The flag is set even if the analytics object was null, so that day's
		        		// event is not tried again.
		        		spf.edit().putBoolean(key, true).commit();
		        	}
				} else if(days > 6) {
					boolean alreadySent = spf.getBoolean("day7+", false);
		        	if(!alreadySent) {
		        		if (firebaseAnalytics != null) {
		        			sendEvent("day8", params);
		        		}
		        		spf.edit().putBoolean("day7+", true).commit();
		        	}
				}
			}
		}
	}
	
	/**
	 * Counts calendar days between two dates in the default time zone, ignoring time of day; it is
	 * negative when date2 is earlier. Across years it adds 365 or 366 for each year from year1 up
	 * to year2 minus one, using the Gregorian leap rule. Example: 31 Dec 2023 (day 365) to 1 Jan
	 * 2024 (day 1) gives 1 - 365 + 365 = 1.
	 */
	public int daysBetween(Date date1, Date date2) {
		Calendar cal1 = Calendar.getInstance();
		cal1.setTime(date1);
		Calendar cal2 = Calendar.getInstance();
		cal2.setTime(date2);
		int day1 = cal1.get(Calendar.DAY_OF_YEAR);
		int day2 = cal2.get(Calendar.DAY_OF_YEAR);
		int year1 = cal1.get(Calendar.YEAR);
		int year2 = cal2.get(Calendar.YEAR);
		if (year1 != year2) {
			// 非同一年
			int timeDistance = 0; // 两年之间的相差时间
			for (int i = year1; i < year2; i++)
				if (i % 4 == 0 && i % 100 != 0 || i % 400 == 0)
					timeDistance += 366; // 会存在闰年
				else
					timeDistance += 365;
			return day2 - day1 + timeDistance;
		}
		return day2 - day1;
	}
	
	
	/**
	 * Counts calls only on the date first stored and sends VideoLike once when the third call that
	 * day arrives; calls on any other date return without counting, and the stored date is never
	 * replaced.
	 */
	public void logVideoLike() {
		try {
			DebugLogger.logError("VideoLike");
			if (firebaseAvailable) {
				SharedPreferences spf = context.getSharedPreferences("firebase_video_like_file", Context.MODE_PRIVATE);
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				String day = sdf.format(new Date());
				String firstLikeDay = spf.getString("video_like_time", "");
				if ("".equals(firstLikeDay)) {
					// 第一次登录
					SharedPreferences.Editor edit = spf.edit();
					edit.putString("video_like_time", day);
					edit.putInt("video_like_times", 1);
					edit.commit();
				} else {
					if (firstLikeDay.equals(day)) {
						boolean isSend = spf.getBoolean("video_like_times_send", false);
						if (isSend) {
							return;
						} else {
							int times = spf.getInt("video_like_times", 0);
							++times;
							// Example: the first call stores a count of 1, the second stores 2,
							// and the third reaches 3, sets the sent flag and sends the event.
							if (times < 3) {
								SharedPreferences.Editor edit = spf.edit();
								edit.putInt("video_like_times", times);
								edit.commit();
							} else {
								SharedPreferences.Editor edit = spf.edit();
								// The sent flag is saved before sending, so later calls that day
								// return early.
								edit.putBoolean("video_like_times_send", true);
								edit.commit();
								Bundle params = new Bundle();
	        					if (firebaseAnalytics != null) {
	        						sendEvent("VideoLike", params);
	        					}
							}
						}
					} else {
						return;
					}
				}
				return;
			}
		} catch (Exception e2) {
			e2.printStackTrace();
		}
	}
	
	/**
	 * 首次播放全屏广告日志
	 * @param adName         广告名称
	 * @param position       广告位置
	 */
	public void logFirstShowFull(String adName, String position) {
		try {
			DebugLogger.logError("firstShowFullLog  adName = " + adName + " position = " + position);
			if (firebaseAvailable) {
	    		Bundle params = new Bundle();
	    		// String.valueOf turns a null position into the text "null" instead of throwing.
	    		params.putString("position", String.valueOf(position));
				if (isNewUser) {
					params.putString("user_type", "new");
				} else {
					params.putString("user_type", "old");
				}
				params.putString("ad_name", adName);
				params.putString("time", getShowTimeRange());
	    		
				// A gameLevel of -1 leaves the level parameter out.
				int gameLevel = AdApi.gameLevel;
	        	if (gameLevel != -1) {
	        		params.putString("level", String.valueOf(gameLevel));
	        	}
        		if (firebaseAnalytics != null) {
            		sendEvent("first_show_full_log", params);
        		}
			}
		} catch (Exception e2) {
			e2.printStackTrace();
		}
	
	}
	
	/**
	 * 播放全屏广告日志
	 * @param adName         广告名称
	 * @param position       广告位置
	 */
	public void logShowFull(String adName, String position) {
		try {
			DebugLogger.logError("showFullLog  adName = " + adName + " position = " + position);
			if (firebaseAvailable) {
				
            	// The first full-screen show of this instance also sends first_show_full_log,
            	// before the regular events.
            	if (!isFirstFullLogSent) {
            		logFirstShowFull(adName, position);
            		isFirstFullLogSent = true;
            	}
				
	    		Bundle params = new Bundle();
	    		params.putString("position", String.valueOf(position));
				if (isNewUser) {
					params.putString("user_type", "new");
				} else {
					params.putString("user_type", "old");
				}
	        	int gameLevel = AdApi.gameLevel;
	        	if (gameLevel != -1) {
	        		params.putString("level", String.valueOf(gameLevel));
	        	}
				
				params.putString("ad_name", adName);
				params.putString("time", getShowTimeRange());
        		if (firebaseAnalytics != null) {
	            	sendEvent("show_full_log", params);
	            	// The same bundle is sent under a generic name and a position-specific name,
	            	// e.g. position "home" also gives show_full_log_home.
	            	sendEvent("show_full_log_" + position, params);
        		}
			}
		} catch (Exception e2) {
			e2.printStackTrace();
		}
	
	}
	
	/**
	 * 首次视频广告播放日志
	 * @param adName         广告名称
	 * @param position       广告位置
	 */
	public void logFirstShowVideo(String adName, String position) {
		try {
			DebugLogger.logError("firstShowVideoLog  adName = " + adName + " position = " + position);
			if (firebaseAvailable) {
	    		Bundle params = new Bundle();
	    		params.putString("position", String.valueOf(position));
				if (isNewUser) {
					params.putString("user_type", "new");
				} else {
					params.putString("user_type", "old");
				}
				params.putString("ad_name", adName);
				params.putString("time", getShowTimeRange());
	        	int gameLevel = AdApi.gameLevel;
	        	if (gameLevel != -1) {
	        		params.putString("level", String.valueOf(gameLevel));
	        	}
        		if (firebaseAnalytics != null) {
                	sendEvent("first_show_video_log", params);
        		}
			}
		} catch (Exception e2) {
			e2.printStackTrace();
		}
	}
	
	/**
	 * 视频广告播放日志
	 * @param adName         广告名称
	 * @param position       广告位置
	 */
	public void logShowVideo(String adName, String position) {
		try {
			DebugLogger.logError("showVideoLog adName = " + adName + " position = " + position);
			if (firebaseAvailable) {
        		//视频点赞的事件
        		logVideoLike();
            	if (!isFirstVideoLogSent) {
            		logFirstShowVideo(adName, position);
            		isFirstVideoLogSent = true;
            	}
				
	    		Bundle params = new Bundle();
	    		params.putString("position", String.valueOf(position));
				if (isNewUser) {
					params.putString("user_type", "new");
				} else {
					params.putString("user_type", "old");
				}
				params.putString("ad_name", adName);
				params.putString("time", getShowTimeRange());
	        	
				int gameLevel = AdApi.gameLevel;
	        	if (gameLevel != -1) {
	        		params.putString("level", String.valueOf(gameLevel));
	        	}
        		if (firebaseAnalytics != null) {
	            	sendEvent("show_video_log", params);
	            	sendEvent("show_video_log_" + position, params);
        		}
			}
		} catch (Exception e2) {
			e2.printStackTrace();
		}
	}
	
	/**
	 * Increments a persistent launch counter and sends start_init plus start_init_N_times, e.g.
	 * the third launch sends start_init_3_times; the counter is saved even when the analytics
	 * object is null.
	 */
	public void logStartInit() {
		DebugLogger.logInfo("startInit");
		if (firebaseAvailable) {
    		Bundle params = new Bundle();
			SharedPreferences spf = context.getSharedPreferences("firebase_user_start_times_file", Context.MODE_PRIVATE);
			int userStartTimes = spf.getInt("user_start_times", 0);
			int curUserStartTimes = userStartTimes + 1;
			spf.edit().putInt("user_start_times", curUserStartTimes).commit();
    		if (firebaseAnalytics != null) {
    			sendEvent("start_init", params);
    			sendEvent("start_init_" + curUserStartTimes + "_times", params);
    		}
		}
	}
	
	/**
	 * Rounds elapsed seconds up into the next 30-second bucket: 0 to 29 gives "30", 45 gives "60",
	 * 240 to 269 gives "270", and 270 or more gives "300+".
	 */
	private String getShowTimeRange() {
		int showTime = (int) ((System.currentTimeMillis() - startTime) / 1000);
		showTime = (30 * (( showTime / 30) + 1 ));
		return (showTime >=  300) ? "300+" : String.valueOf(showTime);
	}
	
	
	/**
	 * A null map sends the event with an empty bundle; otherwise each entry is copied as a string
	 * parameter.
	 */
	public void logCustomEvent(String logName, HashMap<String, String> hashParams) {
		if (firebaseAvailable) {
			if (hashParams == null) {
	    		Bundle params = new Bundle();
        		if (firebaseAnalytics != null) {
            		sendEvent(logName, params);
        		}
			} else {
	    		Bundle params = new Bundle();
	    		for (String key : hashParams.keySet()) {
	    			String value = hashParams.get(key);
	    			params.putString(key, value);
	    		}
        		if (firebaseAnalytics != null) {
            		sendEvent(logName, params);
        		}
			}
		}
	}
	
	/**
	 * Performs no null check of its own; every caller has already confirmed the analytics object
	 * exists.
	 */
	private void sendEvent(String logName, Bundle params) {
		firebaseAnalytics.logEvent(logName, params);
	}
}
