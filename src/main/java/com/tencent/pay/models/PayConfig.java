/*
 * Loads payment settings once per process. It reads a config file, decodes and decrypts it into
 * JSON, then extracts the channel name, a key with its whitespace removed, and the goods list with
 * its product ids. A lazily created singleton exposes the results through getters and keeps the
 * first Context passed in. Parse failures show an error dialog and leave fields null. With debug
 * logging enabled, the decrypted JSON is also posted to a billing-check URL on a background thread
 * and the reply is logged.
 */
package com.tencent.pay.models;

import android.content.Context;

import app.ads.ui.DebugLogger;
import app.config.UrlConfig;

import com.tencent.ads.util.HttpUtil;
import com.tencent.pay.util.CryptoUtil;
import com.tencent.pay.util.PayUtils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 计费参数
 */
public class PayConfig {
	/**
	 * One goods entry that keeps only productId and price. The other keys are read just so their
	 * absence throws; any missing key shows the error dialog and can leave the kept fields null.
	 */
	public class GoodsItem{
		public String productId;
		public String price;
		public GoodsItem(JSONObject jsonGoods) {
			try{
				jsonGoods.getString("point_id").trim();       //计费点
				productId = jsonGoods.getString("productId").trim();
				price = jsonGoods.getString("price").trim();
				jsonGoods.getString("price_currency_code").trim();
				jsonGoods.getString("title").trim();
				jsonGoods.getString("description").trim();
			}catch(Exception e){
				e.printStackTrace();
				PayUtils.getInstance().showErrorDialog(context, "配置文件错误，缺少数据，请检查");
			}
		}
	}
	private static PayConfig instance = null;
	private Context context = null;
	private String channel;
	private String gpKey;
	private ArrayList<String> productIds = null;
	private ArrayList<GoodsItem> goodsList = null;
	/**
	 * Starts as "", so if decoding or decryption fails, parsing below throws JSONException and the
	 * format-error dialog appears.
	 */
	private String configJson = "";
	
	/**
	 * The Context of later calls is ignored once the instance exists.
	 */
	public static PayConfig getInstance(Context context){
		if(instance == null){
			instance = new PayConfig(context);
		}
		return instance;
	}
	
	public String getChannel(){
		return channel;
	}
	
	public String getGpKey(){
		return gpKey;
	}
	
	public ArrayList<GoodsItem> getGoodsList(){
		return goodsList;
	}
	
	public ArrayList<String> getProductIds(){
		return productIds;
	}
	
	private PayConfig(final Context context){
		this.context = context;
		String data1 = PayUtils.getInstance().readConfigFile(context);
		try{
			// Decoding and decryption run in order; a failure in either is printed and configJson
			// stays "".
			byte[] s = CryptoUtil.decode(data1);
			byte[] data2 = CryptoUtil.decrypt(s, "asdfwef5".getBytes());
			configJson = new String(data2);
			DebugLogger.logError("计费信息：" + configJson);

            if(DebugLogger.debugEnabled)
            {
                new Thread(){
                    @Override
                    public void run(){
                        try
                        {
                            String ret = HttpUtil.request(context, UrlConfig.getInstance().getBillingPointUrl(), configJson);
                            JSONObject json = new JSONObject(ret);
                            DebugLogger.logError("计费信息：" + json.toString());
                            // Status 1 means the server accepted the config; any other reply is
                            // only logged.
                            if(json.has("status") && json.getInt("status") == 1)
                            {
                                DebugLogger.logError("计费文件正确");
                            }
                        }catch (Exception e) {
                            DebugLogger.logException(e);
                        }
                    }
                }.start();
            }
		}
		catch(Exception e){
			e.printStackTrace();
		}
		try{
			JSONObject json = new JSONObject(configJson);
			if(json.has("Channel")){
				channel = json.getString("Channel").trim();
			}
			if(json.has("gpKey")){
				gpKey = json.getString("gpKey");
				// The pattern also matches empty runs, and replaceAll strips every whitespace
				// character, e.g. "AB C\nD" becomes "ABCD".
				Pattern p = Pattern.compile("\\s*|\t|\r|\n");  
				Matcher m = p.matcher(gpKey);  
				 
				gpKey = m.replaceAll("");
			}
			
			if(json.has("gpGoodsData")){
				JSONArray array = json.getJSONArray("gpGoodsData");
				// A missing or empty array leaves both lists null, not empty.
				if(array != null && array.length() > 0){
					productIds = new ArrayList<String>();
					goodsList = new ArrayList<GoodsItem>();
					for(int i=0; i<array.length(); i++){
						JSONObject jsonItem = array.getJSONObject(i);
						// productIds and goodsList stay index-aligned. A missing productId throws
						// here before its GoodsItem is built, ends the loop and keeps only the
						// earlier items.
						productIds.add(jsonItem.getString("productId").trim());
						goodsList.add(new GoodsItem(jsonItem));
					}
				}
			}
		}catch(JSONException e){
			e.printStackTrace();
			PayUtils.getInstance().showErrorDialog(context, "配置文件错误，格式不对，请检查");
		}
	}
}
