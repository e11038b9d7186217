/*
 * Tracks whether payment has been made, keeping a boolean in memory and a "true"/"false" string in
 * the "pay_status_file" preferences. Construction loads the stored value, and when nothing is
 * stored and the flag is unset it asks the server on a background thread. Reporting a payment
 * posts device data up to three times in the background while marking the status paid at once.
 */
package com.tencent.ads.toolbiz;

import android.content.Context;
import android.content.SharedPreferences;

import app.config.UrlConfig;
import app.ads.ui.DebugLogger;
import com.tencent.ads.util.DeviceInfo;
import com.tencent.ads.util.HttpUtil;

import org.json.JSONObject;

public class PayStatusManager {
  private static PayStatusManager instance = null;

  private Context context = null;
  public boolean paid = false;//是否已支付

  private PayStatusManager(Context context) {
    this.context = context;
    loadPayStatus();
  }

  /**
   * Lazily creates the single instance; the context passed on the first call is the one kept, and
   * later arguments are ignored.
   */
  public static PayStatusManager getInstance(Context context) {
    if (instance == null) {
      instance = new PayStatusManager(context);
    }
    return instance;
  }

  public void reportPayment() {
    new Thread() {
      @Override
      public void run() {
        // Up to three attempts; the loop stops early only on a JSON reply whose "status" is 1, so
        // a parse failure or any other status moves on to the next attempt.
        for (int i = 0; i < 3; i++) {
          String ret = HttpUtil.post(UrlConfig.getInstance().getPayReportUrl(), DeviceInfo.buildJsonPayload(new JSONObject(), context));
          try {
            JSONObject obj = new JSONObject(ret);
            if (obj.has("status")) {
              if (obj.getInt("status") == 1) {
                DebugLogger.logError("上报支付结果成功");
                break;
              }
            }
          } catch (Exception e) {
            DebugLogger.logException(e);
          }
        }
      }
    }.start();
    // Runs right after the thread starts, so the flag and the stored value become true whatever
    // the server replies.
    paid = true;
    savePayStatus("true");
  }

  public void requestPayInfo() {
    new Thread() {
      @Override
      public void run() {
        String ret = HttpUtil.post(UrlConfig.getInstance().getPayResultUrl(), DeviceInfo.buildJsonPayload(new JSONObject(), context));
        DebugLogger.logError("reqPayInfo-->" + ret);
        try {
          JSONObject obj = new JSONObject(ret);
          // A reply without "status", or one that fails to parse, leaves both flag and stored
          // value unchanged, so the next load asks again.
          if (obj.has("status")) {
            if (obj.getInt("status") == 1) {
              paid = true;
              savePayStatus("true");
            } else {
              savePayStatus("false");
            }
          }
        } catch (Exception e) {
          DebugLogger.logException(e);
        }
      }
    }.start();
  }

  private void savePayStatus(String ret) {
    SharedPreferences spf = context.getSharedPreferences("pay_status_file", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = spf.edit();
    editor.putString("pay_status_key", ret);
    editor.commit();
  }

  public void loadPayStatus() {
    SharedPreferences spf = context.getSharedPreferences("pay_status_file", Context.MODE_PRIVATE);

    // With nothing saved the default "" matches neither string and falls to the last branch.
    String isPayStr = spf.getString("pay_status_key", "");
    if ("true".equals(isPayStr)) {
      paid = true;
    } else if ("false".equals(isPayStr)) {
      paid = false;
    } else {
      if (!paid) {
        requestPayInfo();
      }
    }
  }


}
