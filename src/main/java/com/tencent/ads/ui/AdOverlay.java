/*
 * Adds a gray icon grid on top of an activity's content, sized and placed as percentages of the
 * screen size that DeviceHelper reports. showGrid turns the percentages into pixels and builds a
 * MyGridView fed by an IconGridAdapter over PackageIconCache's package list. It then adds the grid
 * to one static FrameLayout, which getContainer attaches to an activity on first use and reuses on
 * every later call.
 */
package com.tencent.ads.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.ads.toolbiz.DeviceHelper;
import com.tencent.ads.toolbiz.PackageIconCache;
import com.tencent.ads.ui.adapter.IconGridAdapter;
import com.tencent.ui.ad.MyGridView;

/**
 * Singleton that places an icon grid over an activity. Position and size are given as percentages
 * of the screen size reported by DeviceHelper.
 */
public class AdOverlay {
    private AdOverlay() {
    }

    private static AdOverlay instance = null;
    /**
     * Created on the first getContainer call and kept in a static field, so every later grid goes
     * into this same layout, even when a different activity is passed.
     */
    private static FrameLayout container = null;

    public static AdOverlay getInstance() {
        if (instance == null) {
            instance = new AdOverlay();
        }
        return instance;
    }

    /**
     * posx, posy, width and height are percentages from 0 to 100. columns must be positive, or the
     * divisions below throw.
     */
    public void showGrid(Activity act, int posx, int posy,
                         int width, int height, int columns, int count) {

        Point point = DeviceHelper.getInstance().getScreenSize();

        int screenWidth = point.x;
        int screenHeight = point.y;


        // Multiplies before dividing in int arithmetic so small percentages are not lost: 50 of a
        // 1080-pixel width gives 50 * 1080 / 100 = 540.
        width = width * screenWidth / 100;
        height = height * screenHeight / 100;

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);


        // The offset goes through a double and is then truncated, e.g. posx 10 on a 1080-pixel
        // width gives 108.0 and then a left margin of 108.
        double pixels = screenWidth * posx;
        pixels = pixels / 100.0d;
        posx = (int) pixels;
        pixels = screenHeight * posy;
        pixels = pixels / 100.0d;
        posy = (int) pixels;

        // Only the left and top margins place the grid inside the container; the width and height
        // set next replace the WRAP_CONTENT given above.
        params.setMargins(posx, posy, 0, 0);

        params.width = width;
        params.height = height;


        // Nothing is added when the cache holds no packages, so an empty list shows no gray box at
        // all.
        if (PackageIconCache.getInstance().packageList != null &&
                PackageIconCache.getInstance().packageList.size() > 0) {
            if (count == 1) {
                // Each icon side is the width shared by the columns, e.g. width / 5 for 5 columns.

                MyGridView gridView = new MyGridView(act);

                gridView.setBackgroundColor(Color.GRAY);
                gridView.setNumColumns(columns);
                gridView.setVerticalSpacing(10);

                gridView.setAdapter(new IconGridAdapter(act,
                        PackageIconCache.getInstance().packageList, (width / columns)));

                getContainer(act).addView(gridView, params);

            } else {

                MyGridView gridView = new MyGridView(act);

                gridView.setBackgroundColor(Color.GRAY);
                gridView.setNumColumns(columns);
                gridView.setVerticalSpacing(10);

                gridView.setAdapter(new IconGridAdapter(act,
                        PackageIconCache.getInstance().packageList, (width / columns)));

                getContainer(act).addView(gridView, params);
            }
        }
    }

    public static FrameLayout getContainer(Activity act) {
        if (container == null) {
            // Built on the application context and attached with addContentView, so it lies over
            // the activity's existing content instead of replacing it.
            container = new FrameLayout(act.getApplicationContext());
            container.setBackgroundColor(Color.TRANSPARENT);
            act.addContentView(container, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        }
        // Runs on every call, so a container hidden elsewhere is visible again once it is fetched
        // here.
        container.setVisibility(View.VISIBLE);
        return container;
    }
}
