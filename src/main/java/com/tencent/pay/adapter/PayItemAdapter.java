/*
 * Fills a list view with purchasable goods. Each row is inflated from a layout looked up by name,
 * gets a background image from a position-numbered asset, and shows the item's price. Row image
 * heights scale to the screen height, which is measured once in the constructor.
 */
package com.tencent.pay.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.ads.channeltype.bitmap.DrawableCache;
import com.tencent.pay.models.PayConfig;

import app.ads.ui.AssetPaths;

import java.util.List;

/**
 * @Description: 充值列表
 */
public class PayItemAdapter extends BaseAdapter{
	/**
	 * getCount reads the size directly, so this list must be non-null while the adapter is
	 * attached.
	 */
	List<PayConfig.GoodsItem> messages;
	private Context context;
 	class ViewHolder {
		public ImageView icon;
        public TextView priceText;
	}
 	
 	/**
 	 * Screen height in pixels, filled by initScreenHeight; while it is 0, scaleHeight returns 0.
 	 */
 	protected int screenHeight = 0;

	public PayItemAdapter(Context context, List<PayConfig.GoodsItem> msgs){
		this.messages = msgs;
		this.context = context;
		initScreenHeight();
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages!=null ? messages.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PayConfig.GoodsItem message = (PayConfig.GoodsItem)this.getItem(position);
		ViewHolder holder = null;
		// Recycled rows keep their holder in the view tag, so inflation and view lookups happen
		// only for new rows.
		if (convertView == null) {
			holder = new ViewHolder();
			
			convertView = View.inflate(context, getResourceId(context, "pay_item", "layout"), null);
			holder.icon = (ImageView)convertView.findViewById(getResourceId(context, "bg", "id"));
            holder.priceText = (TextView)convertView.findViewById(getResourceId(context, "price", "id"));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		//对imageview重新定义尺寸
		RelativeLayout.LayoutParams rlOptimalParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, this.scaleHeight(48));
		holder.icon.setLayoutParams(rlOptimalParams);
		// Asset numbers start at 1, so position 0 loads asset 1.
		holder.icon.setBackground(DrawableCache.getInstance(context).loadDrawable(context, AssetPaths.payItemAsset(position+1)));
        holder.priceText.setText(message.price);
		return convertView;
	}
	
	/**
	 * Looks the resource up by name in this app's package; returns 0 when it is not found or the
	 * lookup throws.
	 */
	public static int getResourceId(Context context, String name, String type){
		int id = 0;
		try {
			Resources resources_self = context.getApplicationContext().getResources();
			id = resources_self.getIdentifier(name, type, context.getPackageName());
		}catch(Exception e) {
			e.printStackTrace();
		}
		return id;
	}
	
	public void initScreenHeight() {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		screenHeight = dm.heightPixels;
	}
	
	/**
	 * Scales a height given against a 667-pixel reference screen, with integer truncation: for a
	 * 1334-pixel screen and y = 48, 1334 * 48 / 667 = 96.
	 */
	protected int scaleHeight(int y){
		return screenHeight * y / 667;
	}
	
}
