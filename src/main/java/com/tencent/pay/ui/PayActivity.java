/*
 * Shows a full-screen pick list of the goods configured in PayConfig, with views looked up by
 * resource name at runtime. Tapping a row starts a charge for that item's productId through AdApi
 * and closes the screen, and the close button just finishes it. The list box is sized against a
 * 375-unit-wide design scaled to the real screen width. Each resume also tells GpPayManager to
 * re-query purchases.
 */
package com.tencent.pay.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import app.ads.ui.AssetPaths;

import com.tencent.ads.channeltype.bitmap.DrawableCache;
import com.tencent.pay.adapter.PayItemAdapter;
import com.tencent.pay.models.PayConfig;
import com.tencent.pay.paymanage.GpPayManager;
import com.tencent.sdk.AdApi;

import java.util.List;

public class PayActivity extends Activity {
	private RelativeLayout listLayout;
	private ImageView closeButton;
	private ListView chargeList;
	private LinearLayout bottomLayout;
	private PayItemAdapter adapter;
	private List<PayConfig.GoodsItem> chargeItems = null;
	protected int screenWidth = 0; // 屏幕宽度

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before initViews, since scaleToScreen reads screenWidth and would give 0 width
		// otherwise.
		readScreenWidth();
		setContentView(getResId(PayActivity.this, "activity_pay", "layout"));
		initViews();
	}

	/**
	 * Resolves a resource by name and type in this package; getIdentifier yields 0 when nothing
	 * matches, and an exception also leaves 0.
	 */
	public static int getResId(Context context, String name, String defType) {
		int id = 0;
		try {
			id = context.getApplicationContext().getResources().getIdentifier(name, defType, context.getPackageName());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return id;
	}

	private void initViews() {
		listLayout = (RelativeLayout) findViewById(getResId(PayActivity.this, "list_layout", "id"));
		// Width is 300 of 375 design units, e.g. a 1080-pixel screen gives 1080*300/375 = 864
		// pixels.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(scaleToScreen(300), ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		listLayout.setLayoutParams(params);
		closeButton = (ImageView) findViewById(getResId(PayActivity.this, "ivClose", "id"));
		chargeList = (ListView) findViewById(getResId(PayActivity.this, "chargeList", "id"));
		bottomLayout = (LinearLayout) findViewById(getResId(PayActivity.this, "list_layout2", "id"));

		chargeItems = PayConfig.getInstance(PayActivity.this).getGoodsList();
		adapter = new PayItemAdapter(this, chargeItems);
		chargeList.setAdapter(adapter);
		chargeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 选择某一充值点
				PayConfig.GoodsItem chargeMsg = chargeItems.get(position);
				// 执行充值
				AdApi.doCharge(chargeMsg.productId, PayActivity.this);
				// The screen closes right after the charge is handed off, so results come back
				// through the payment callback rather than this view.
				PayActivity.this.finish();
			}
		});

		// 设置背景
		bottomLayout.setBackground(DrawableCache.getInstance(this).loadDrawable(this, AssetPaths.backgroundAsset()));
		closeButton.setImageDrawable(DrawableCache.getInstance(this).loadDrawable(this, AssetPaths.closeButtonAsset()));
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PayActivity.this.finish();
			}
		});
	}

	public void readScreenWidth() {
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
	}

	protected int scaleToScreen(int x) {
		// Multiplying before dividing keeps precision in integer math, e.g. 720*300/375 = 576.
		return screenWidth * x / 375;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each return to this screen, including after the billing UI closes, lets the manager pick
		// up purchases that are still unconsumed.
		GpPayManager.getInstance().onResume();
	}
}
