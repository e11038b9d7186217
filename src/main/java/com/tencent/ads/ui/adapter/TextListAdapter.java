/*
 * Supplies text rows for the list in PhotoDialog. It inflates a row layout by name through
 * PhotoDialog.getResourceId and keeps the row's TextView in a ViewHolder tag so the row can be
 * reused. Each row gets a top, middle or bottom background selector by its position, so the first
 * and last rows can look different from the rest.
 */
package com.tencent.ads.ui.adapter;

import app.ads.ui.DialogResources;

import com.tencent.ads.ui.PhotoDialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class TextListAdapter extends BaseAdapter {
    private ArrayList<String> items;
    private Context context;

    public TextListAdapter(Context context, ArrayList<String> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        // Needs a non-null list; the count also decides which row is treated as the last one.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    PhotoDialog.getResourceId(context,
                            DialogResources.dialogItem(), "layout"), null);
            // The row layout must contain a TextView under the id name from
            // DialogResources.dialogTextId(), or getView fails as soon as it sets the background.
            viewHolder.textView = (TextView) convertView.findViewById(PhotoDialog.getResourceId(
                    context, DialogResources.dialogTextId(), "id"));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // 根据不同位置显示不同背景
        if (position == 0) {
            // With a single item, position 0 is also the last one, and this first branch wins, so
            // that row gets the top selector.
            viewHolder.textView.setBackgroundResource(PhotoDialog.getResourceId(context,
                    DialogResources.dialogSelectorTop(), "drawable"));
        } else if (position == getCount() - 1) {
            // The background is set on every bind, not only when the row is built, because a
            // recycled row may come from another position: a former top row reused at position 3
            // of 5 must get the middle selector.
            viewHolder.textView.setBackgroundResource(PhotoDialog.getResourceId(context,
                    DialogResources.dialogSelectorBottom(), "drawable"));
        } else {
            viewHolder.textView.setBackgroundResource(PhotoDialog.getResourceId(context,
                    DialogResources.dialogSelector(), "drawable"));
        }

        viewHolder.textView.setText(items.get(position));

        return convertView;
    }

    class ViewHolder {
        TextView textView;
    }
}
