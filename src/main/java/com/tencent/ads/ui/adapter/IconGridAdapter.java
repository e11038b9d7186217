/*
 * Feeds a grid with one square cell per AppInfo, each iconWidth pixels on a side, showing the
 * bitmap that PackageIconCache holds for the item's package name. New cells are built in code and
 * tagged with an IconHolder, so a recycled cell skips that building step.
 */
package com.tencent.ads.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.ads.models.AppInfo;
import com.tencent.ads.toolbiz.PackageIconCache;

import java.util.ArrayList;

public class IconGridAdapter extends BaseAdapter {
    private ArrayList<AppInfo> items;
    private Context context;
    private int iconWidth = 0;
    /**
     * Reassigned on every getView call; it only carries the image view of the cell currently being
     * bound.
     */
    private IconHolder holder = null;

    public IconGridAdapter(Context context, ArrayList<AppInfo> items, int width) {
        this.items = items;
        this.context = context;
        this.iconWidth = width;
    }

    @Override
    public int getCount() {
        // A null list counts as empty here, although getItem and getView still need a real list.
        if (items == null) return 0;
        return items.size();
    }

    @Override
    public AppInfo getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppInfo item = items.get(position);
        RelativeLayout layout;

        holder = new IconHolder();
        RelativeLayout.LayoutParams param;
        if (convertView == null) {

            layout = new RelativeLayout(context);

            RelativeLayout listLayout = new RelativeLayout(context);

            // The outer layout wraps a fixed square that holds an image of the same size, e.g. 216
            // by 216 when a 1080-pixel grid has 5 columns.
            param = new RelativeLayout.LayoutParams(iconWidth, iconWidth);
            listLayout.setLayoutParams(param);

            holder.imageView = new ImageView(context);
            RelativeLayout.LayoutParams ivIconParam = new RelativeLayout.LayoutParams(iconWidth, iconWidth);
            holder.imageView.setLayoutParams(ivIconParam);
            listLayout.addView(holder.imageView);

            layout.addView(listLayout);
            convertView = layout;
            convertView.setTag(holder);
        } else {
            holder = (IconHolder) convertView.getTag();
        }
        // Runs for new and recycled cells alike, so a reused cell always shows the icon for its
        // new position.
        holder.imageView.setImageBitmap(PackageIconCache.getInstance().getIcon(item.packageName));
        return convertView;
    }

    public class IconHolder {
        public ImageView imageView;
    }
}
