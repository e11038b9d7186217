/*
 * Decides whether the device's country is in allowedCountries and answers allowedCode on a match
 * or "" otherwise through the callback. The country comes from the "net_data_file" preferences
 * when cached; otherwise a background thread looks it up over HTTP, caches it and hands it to a
 * main-thread handler that makes the same test. Only the most recent callback given to checkRegion
 * is answered.
 */
package com.tencent.ads.toolbiz;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.ads.ui.AdController;
import com.tencent.ads.listener.ResultCallback;
import com.tencent.ads.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 此类用以检测当前是否处于适用国家
 */
public class RegionChecker {
  private static RegionChecker instance = null;

  private ResultCallback callback = null;

  /**
   * Callers must fill both this and allowedCountries before checking; if either is empty
   * checkRegion answers "" at once.
   */
  public String allowedCode = "";
  public List allowedCountries = new ArrayList<String>();
  String currentCountry = "";

  private RegionChecker() {

  }

  public static RegionChecker getInstance() {
    if (instance == null) {
      instance = new RegionChecker();
    }
    return instance;
  }

  /**
   * 进行地区检测
   */
  public void checkRegion(ResultCallback callback) {
    // Kept so the handler can reach it when the lookup finishes; a second call before then
    // replaces it.
    this.callback = callback;

    if ("".equals(allowedCode)
            || allowedCountries == null
            || allowedCountries.size() <= 0
    ) {
      if (callback != null) {
        callback.onResult("");
      }
      return;
    }

    // Needs a current activity to reach its preferences.
    SharedPreferences spf = AdController.getCurrentActivity().getSharedPreferences("net_data_file", Context.MODE_PRIVATE);
    currentCountry = spf.getString("net_data_country_key", "");

    if ("".equals(currentCountry)) {
      fetchCountryCode();
    } else {
      // Matching is by List.contains, so codes must be equal strings: "US" does not match "us".
      if (allowedCountries.contains(currentCountry)) {
        if (callback != null) {
          callback.onResult(allowedCode);
        }
      } else {
        if (callback != null) {
          callback.onResult("");
        }
      }
    }
  }

  /**
   * Bound to the main looper so answers from the lookup reach the callback on the UI thread.
   */
  private Handler handler = new Handler(Looper.getMainLooper()) {
    @Override
    public void handleMessage(Message msg) {
      if (msg.what == 1) {
        String countryCode = (String) msg.obj;
        if (allowedCountries.contains(countryCode)) {
          if (callback != null) {
            callback.onResult(allowedCode);
          }
        } else {
          if (callback != null) {
            callback.onResult("");
          }
        }
      }
    }
  };

  public void fetchCountryCode() {
    new Thread() {
      @Override
      public void run() {
        // retry only when the response is empty; any other outcome ends the loop
        for (int i = 0; i < 2; i++) {
          try {
            String response = HttpUtil.get("http://ip-api.com/json");
            if ("".equals(response)) {
              continue;
            }

            try {
              JSONObject retJson = new JSONObject(response);
              if (retJson.has("countryCode")) {
                String countryCode = retJson.getString("countryCode");
                if (!"".equals(countryCode)) {
                  Message msg = new Message();
                  msg.what = 1;
                  msg.obj = countryCode;
                  // The answer is sent before caching, and the return below skips the fallback
                  // message, so the callback hears once per lookup.
                  handler.sendMessage(msg);

                  SharedPreferences.Editor editor = AdController.getCurrentActivity().getSharedPreferences("net_data_file", Context.MODE_PRIVATE).edit();
                  editor.putString("net_data_country_key", countryCode).commit();
                  return;
                }
              }
            } catch (JSONException e) {
              e.printStackTrace();
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
          // Reached after a parse failure or a reply lacking a non-empty countryCode, ending the
          // attempts without a retry.
          break;
        }
        // no country code could be had: the caller hears that no region applies
        handler.obtainMessage(1, "").sendToTarget();
      }
    }.start();
  }


}
