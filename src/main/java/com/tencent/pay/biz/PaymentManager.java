/*
 * Routes game payment requests to one channel adapter chosen from the configured channel and
 * reports outcomes back to the game. init must run first: it reads the channel from PayConfig,
 * picks GpPayManager for "GP" and initializes it. pay and consume forward to that adapter; without
 * one, consume does nothing and pay reports status 2. The shared static callback builds a result
 * string and sends it to the HTML callback held by AdApi, or, when none is set, to Unity objects
 * through UnitySendMessage.
 */
package com.tencent.pay.biz;

import android.app.Activity;
import android.util.Log;

import app.callback.PermissionCallback;

import com.tencent.pay.adapter.PayAdapter;
import com.tencent.pay.models.PayConfig;
import com.tencent.pay.paymanage.GpPayManager;
import com.tencent.pay.util.PayUtils;
import com.tencent.sdk.AdApi;
import com.tt.HtmlCallback;
import com.unity3d.player.UnityPlayer;

public class PaymentManager {
    private static PaymentManager instance = null;
    /**
     * Name of the Unity game object that receives results; null or empty suppresses all Unity
     * messages.
     */
    public static String callbackTarget = "PayCallback";
    private PayAdapter adapter = null;
    /**
     * Builds "status_part_part": with status 0, an empty AdApi.chargeProduceId and params
     * {"p1","tok"} the result is "0_p1_tok"; with chargeProduceId "gold" it is "0_gold" and params
     * are ignored.
     */
    public static PermissionCallback resultCallback = new PermissionCallback(){
        @Override
        public void onPermissionResult(int status, String[] params){
            Log.e("PaymentGpPay", " unity payresult");
            String result = "" + status;
            if("".equals(AdApi.chargeProduceId)) {
                if(params != null && params.length > 0) {
                    for(int i=0; i<params.length; i++) {
                        result = result + "_" + params[i];
                    }
                }
            } else {
                result = result + "_" + AdApi.chargeProduceId;
            }
            Log.i("PaymentGpPay", "result is " + result);
            HtmlCallback htmlCallback = AdApi.htmlCallback;
            // When an HTML callback is set, Unity is not notified at all.
            if(htmlCallback == null) {
                if(callbackTarget != null && !callbackTarget.equals("")){
                    UnityPlayer.UnitySendMessage(callbackTarget, "handleResult", result);
                    // The same result also goes to the object named "JavaInterface".
                    UnityPlayer.UnitySendMessage("JavaInterface", "handleResult", result);
                }
            } else { 
                htmlCallback.onPayStatus(result);
            }
        }
    };
    /**
     * Created lazily on the first call and shared afterwards.
     */
    public static PaymentManager getInstance(){
        if(instance == null){
            instance = new PaymentManager();
        }
        return instance;
    }

    private PaymentManager(){}

    public void init(Activity context){
        Log.d("PaymentGpPay", "游戏界面初始化计费");
        try{
     		String CurrentChannel = PayConfig.getInstance(context).getChannel();
            Log.d("PaymentGpPay", String.valueOf(CurrentChannel));
            // A missing or empty channel shows an error dialog and leaves the adapter unset.
            if( CurrentChannel == null || "".equals(CurrentChannel) ){
                PayUtils.getInstance().showErrorDialog(context, "请确认配置文件Channel值");
            }
            else {
                // Only "GP" selects an adapter; any other channel leaves it null, so later pay
                // calls report status 2.
                if( CurrentChannel.equals("GP") ){
                    adapter = GpPayManager.getInstance();
                }
                if(adapter != null){
                    adapter.init(context);
                }
            }
        }catch(Exception e){
            e.printStackTrace();;
        }
    }

    /**
     * @param point 计费点
     */
    public void pay(Activity context, PermissionCallback resultCallback, String point, boolean sub){
        // The resultCallback parameter shadows the static field. Without an adapter, or when
        // adapter.pay throws, control falls through to report status 2 with the point id.
        try{
            if(adapter != null){
                // Passed as varargs: the point, AdApi.PayStr, then the sub flag.
                adapter.pay(context, point, AdApi.PayStr, sub);
                return;
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        resultCallback.onPermissionResult(2, new String[]{ String.valueOf(point) });
    }
    
    /**
     * Does nothing without an adapter; exceptions are printed and swallowed.
     */
    public void consume(String consumeString){
        try{
            if(adapter != null){
                adapter.consume(consumeString);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
