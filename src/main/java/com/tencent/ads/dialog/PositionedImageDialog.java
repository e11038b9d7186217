/*
 * Shows a drawable resource, found by name, in a small dialog placed on screen by percentage, and
 * opens ad adId when the image is tapped. show() shows the dialog first, then layoutImage scales
 * the stored design size by the ratio of the real screen to reference sizes from configuration and
 * sets the window's size and offset. The image is reloaded and the layout rebuilt on each show.
 */
package com.tencent.ads.dialog;

import app.ads.ui.DebugLogger;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.ads.toolbiz.DeviceHelper;
import com.tencent.ads.util.AdConfig;
import com.tencent.sdk.AdApi;

public class PositionedImageDialog extends Dialog {

    private String resourceName;
    private int height;
    private int width;
    /**
     * posX and posY are percentages of the space left beside the image: 0 puts it at the left or
     * top edge, 100 at the right or bottom edge.
     */
    private int posX;
    private int posY;
    private Context context;
    private String adId;

    public PositionedImageDialog(Context context, String resourceName, String adId, int posX, int posY, int width, int height,
                                 int style) {
        super(context, style);
        this.context = context;
        this.resourceName = resourceName;
        this.width = width;
        this.height = height;
        this.posX = posX;
        this.posY = posY;
        this.adId = adId;
    }

    public void layoutImage() {
        try {
            boolean b = true;
            Window window = getWindow();
            WindowManager.LayoutParams windowParams = window.getAttributes();
            Point p = DeviceHelper.getInstance().getScreenSize();
            int x = p.x;
            int y = p.y;
            DebugLogger.logError("X:" + x + "Y:" + y);
            int referenceHeight = 0;
            int referenceWidth = 0;
            // In portrait the configured reference width and height are swapped, so the config
            // values describe a landscape screen. A missing or non-numeric value makes parseInt
            // throw; the catch below logs it and the dialog gets no content.
            if (x < y) {
                referenceWidth = Integer.parseInt(AdConfig.getConfigValue("screen_height", ""));
                referenceHeight = Integer.parseInt(AdConfig.getConfigValue("screen_width", ""));
            } else {
                referenceWidth = Integer.parseInt(AdConfig.getConfigValue("screen_width", ""));
                referenceHeight = Integer.parseInt(AdConfig.getConfigValue("screen_height", ""));
            }
            // Scales the design size to the device. Example: width 200 against a 1280 reference on
            // a 1920 screen becomes 300. The fields keep the design size, so each show scales it
            // once.
            int scaledWidth = this.width * x / referenceWidth;
            int scaledHeight = this.height * y / referenceHeight;
            // 图片名称
            int resID = getResourceId(context, resourceName, "drawable");
            // -1 comes from getResourceId when the lookup throws; nothing is laid out then.
            if (resID == -1) {
                return;
            }
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resID);
            ImageView imageView = new ImageView(context);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
                DebugLogger.logVerbose("图片已经添加至layout");
            }
            LinearLayout layout = null;
            if (b) {
                layout = new LinearLayout(context);
            }
            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // adId must parse as an integer; the parse runs on each tap, outside
                    // layoutImage's try block.
                    AdApi.showAd(Integer.parseInt(adId));

                }
            });
            layout.addView(imageView);
            window.setGravity(Gravity.LEFT | Gravity.TOP);
            // Example: screen width 1920, scaled width 300 and posX 50 give (50 * 1620) / 100 =
            // 810, which centres the image horizontally.
            windowParams.x = (posX * (x - scaledWidth)) / 100;
            windowParams.y = (posY * (y - scaledHeight)) / 100;
            windowParams.width = scaledWidth;
            windowParams.height = scaledHeight;
            window.setAttributes(windowParams);
            setCanceledOnTouchOutside(true);
            setContentView(layout);
        } catch (Exception e) {
            DebugLogger.logException(e);
        } catch (Error e) {
            DebugLogger.logError(String.valueOf(e));
        }

    }

    @Override
    public void show() {
        super.show();
        // Layout runs after super.show(), so the window exists and the new attributes apply to the
        // visible dialog.
        layoutImage();
    }

    private int getResourceId(Context context, String name, String type) {
        int id = -1;
        try {
            id = context.getApplicationContext().getResources()
                    .getIdentifier(name, type, context.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

}
