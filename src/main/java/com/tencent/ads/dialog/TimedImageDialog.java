/*
 * Shows a fullscreen translucent break screen with one image near the bottom centre, closes itself
 * 1500 ms after show() and then tells the AdCloseListener. Images come from DrawableCache through
 * AssetPaths, and the listener is called from dismiss(), so it fires for the timer, a back press
 * or any other dismissal.
 */
package com.tencent.ads.dialog;

import app.ads.ui.AssetPaths;
import app.ads.ui.DebugLogger;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.ads.channeltype.bitmap.DrawableCache;
import com.tencent.ads.listener.AdCloseListener;
import com.tencent.ads.toolbiz.DeviceHelper;

public class TimedImageDialog extends Dialog {

    private Context context = null;
    private Bitmap bitmap = null;
    /**
     * May be null; dismiss() then closes without notifying anyone.
     */
    private AdCloseListener listener = null;
    private RelativeLayout layout = null;


    public TimedImageDialog(Context context, AdCloseListener listener) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        this.context = context;
        this.listener = listener;
    }


    private void buildLayout(){
        Point p = DeviceHelper.getInstance().getScreenSize();
        int x =p.x;
        int y = p.y;
        if (layout == null) {
            layout = new RelativeLayout(context);
        }
        layout.removeAllViews();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        /*
            设置底部居中的图片
         */
        ImageView iv =new ImageView(context);
        // The image box is a third of the screen width; in portrait it is a fifth of the height,
        // otherwise a third, with a bottom margin of a sixth of the height. Example: 1080 by 1920
        // portrait gives 360 by 384 pixels, raised 320 pixels from the bottom.
        if(x<y){
            RelativeLayout.LayoutParams layoutParams=
                    new RelativeLayout.LayoutParams(x/3, y/5);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.setMargins(0,0,0,y/6);
            //将LayoutParams设置给控件对象
            iv.setLayoutParams(layoutParams);
        }else{
            RelativeLayout.LayoutParams layoutParams=
                    new RelativeLayout.LayoutParams(x/3, y/3);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.setMargins(0,0,0,y/6);
            //将LayoutParams设置给控件对象
            iv.setLayoutParams(layoutParams);
        }
        // The cached drawable must be a BitmapDrawable, or the cast throws out of show().
        BitmapDrawable bd= (BitmapDrawable) DrawableCache.getInstance(context).getDrawable(AssetPaths.adBreakAsset());
        bitmap = bd.getBitmap();
        // With no bitmap the layout stays empty and only the window background shows.
        if (bitmap != null) {
            iv.setImageBitmap(bitmap);
            //把ImageView加入至layout中
            layout.addView(iv);
            DebugLogger.logVerbose("图片已经添加至layout");
        }
        setContentView(layout,
                params);
        layout.setVisibility(View.VISIBLE);
        // Touches outside do not close it; only the timer or a dismiss call does.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void dismiss() {
        // The listener is called after the dialog has closed, on every dismiss call.
        super.dismiss();
        if (listener != null) {
            listener.onClose();
        }
    }

    @Override
    public void show() {
        super.show();
        // The layout is rebuilt on each show. The RelativeLayout is reused and emptied first, so
        // it holds one ImageView.
        buildLayout();
        // The background is set after the content, from a second cached asset.
        getWindow().setBackgroundDrawable(DrawableCache.getInstance(context).getDrawable(AssetPaths.adBreakTranslateAsset()));
        // new Handler() binds to the calling thread's looper, so show() must run on a looper
        // thread. The 1500 ms timer then calls dismiss(), unless the dialog was already closed.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (isShowing()) {
                    dismiss();
                }
            }
        }, 1500);
    }

}
