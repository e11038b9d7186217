/*
 * Shows a centered, cancelable dialog that holds a list of strings. Its layout, background and
 * list id are looked up by name through getResourceId, using names that DialogResources supplies.
 * show must run before setItemClickListener or dismiss, because it creates the dialog and the list
 * view that those two methods use.
 */
package com.tencent.ads.ui;

import app.ads.ui.DialogResources;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tencent.ads.ui.adapter.TextListAdapter;

import java.util.ArrayList;

public class PhotoDialog {
    // 声明AlertDialog对象
    private AlertDialog dialog;

    private ListView listView;

    /**
     * 显示自定义对话框
     */
    public void show(final Context context, ArrayList<String> longData) {
        dialog = new AlertDialog.Builder(context).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        View v = LayoutInflater
                .from(context)
                .inflate(getResourceId(context,
                        DialogResources.dialogPhotoPager(), "layout"), null);
        // The custom view is set after show(), because an AlertDialog installs its own content
        // while it is being shown and would replace a view set earlier.
        dialog.show();

        // 显示自定义对话框
        dialog.setContentView(v);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setBackgroundDrawableResource(
                getResourceId(context, DialogResources.dialogBackground(),
                        "drawable"));
        // The inflated layout must hold a ListView under the id name from
        // DialogResources.dialogListId(); each row shows one of the caller's strings.
        listView = (ListView) v.findViewById(getResourceId(context,
                DialogResources.dialogListId(), "id"));
        listView.setAdapter(new TextListAdapter(context, longData));
    }

    public void setItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        listView.setOnItemClickListener(onItemClickListener);
    }

    public void dismiss() {

        dialog.dismiss();
    }

    /**
     * Looks up a resource id by name and type in the app's own package; the result is 0 when the
     * name is not found or the lookup throws.
     */
    public static int getResourceId(Context context, String key, String resourceType) {
        int result = 0;
        try {
            result = context.getApplicationContext().getResources()
                    .getIdentifier(key, resourceType, context.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
