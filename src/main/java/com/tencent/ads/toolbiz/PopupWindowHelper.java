/*
 * Builds and shows one shared PopupWindow configured through public fields set before buildPopup.
 * Content is either a preset view or inflated from layoutId with the current activity; the
 * activity's window may be dimmed, and size falls back to full width by wrap-content height when
 * width or height is zero. In simple mode the focus and outside-touch fields apply; otherwise the
 * popup closes on Back and consumes touches outside its bounds. showAt does nothing until
 * buildPopup has run.
 */
package com.tencent.ads.toolbiz;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import app.ads.ui.DebugLogger;

public class PopupWindowHelper {

  private static PopupWindowHelper instance = null;
  private Context context;

  public PopupWindow popupWindow;
  public View contentView;
  public int width;
  public int height;
  /**
   * Read only in simple mode; the other mode sets its own values.
   */
  public boolean focusable = false, outsideTouchable = false;
  public int layoutId = -1;

  private Window window;
  private boolean dimBackground = false;
  private float dimAmount = 0;

  // true: plain popup; false: popup that intercepts key and touch events
  private boolean simpleMode = true;

  private PopupWindowHelper() {
  }

  public static PopupWindowHelper getInstance() {
    if (instance == null) {
      instance = new PopupWindowHelper();
    }
    return instance;
  }

  public void showAt(View relativeView, int anchor, int x, int y) {
    if (popupWindow != null) {
      popupWindow.showAtLocation(relativeView, anchor, x, y);
    }
  }

  public PopupWindow buildPopup() {
    if (contentView == null) {
      // Reached only when no content view was set, so layoutId must then name a real layout rather
      // than the default -1.
      context = app.ads.ui.AdController.getCurrentActivity();
      LayoutInflater inflater = LayoutInflater.from(context);
      contentView = inflater.inflate(this.layoutId, null);
    }
    // The cast requires the content view's context to be an Activity.
    Activity activity = (Activity) contentView.getContext();
    if (activity != null) {
      if (dimBackground) {
        float dimAmount = this.dimAmount;
        // Values outside the open range (0, 1), including the default 0, become 0.7; for example
        // 0.5 is kept and 1.2 becomes 0.7.
        if (dimAmount <= 0 || dimAmount >= 1) {
          dimAmount = 0.7f;
        }
        window = activity.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The value goes into the activity window's alpha attribute, alongside the dim-behind
        // flag.
        params.alpha = dimAmount;
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setAttributes(params);
      }
    }

    //设置PopupWindow的宽和高
    if (width == 0 || height == 0) {
      // If either field is 0 both are ignored: width 300 with height 0 still gives MATCH_PARENT by
      // WRAP_CONTENT.
      popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    } else {
      popupWindow = new PopupWindow(contentView, width, height);
    }

    if (simpleMode) {
      popupWindow.setFocusable(focusable);
      popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      popupWindow.setOutsideTouchable(outsideTouchable);
      popupWindow.setClippingEnabled(false);
    } else {
      popupWindow.setFocusable(false);
      // 设置PopupWindow的背景
      popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      // 设置PopupWindow是否能响应外部点击事件
      popupWindow.setOutsideTouchable(true);
      popupWindow.setClippingEnabled(false);
      popupWindow.getContentView().setFocusable(false);
      // The content view takes focus in touch mode so its key listener can get the Back key while
      // the popup itself stays unfocusable.
      popupWindow.getContentView().setFocusableInTouchMode(true);
      popupWindow.getContentView().setOnKeyListener(new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
          switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
              popupWindow.dismiss();
              return true;
          }
          return false;
        }

      });
      popupWindow.setTouchInterceptor(new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
          int x = (int) event.getX();
          int y = (int) event.getY();
          // Coordinates are tested against the width and height fields, not the popup's measured
          // size; with both at 0 every x satisfies x < 0 or x >= 0, so each ACTION_DOWN is
          // consumed here.
          if ((event.getAction() == MotionEvent.ACTION_DOWN) &&
                  ((x < 0) || (x >= width) || (y < 0) || (y >= height))) {
            DebugLogger.logVerbose("out side ");

            DebugLogger.logVerbose("width:" + popupWindow.getWidth() + "height:" + popupWindow.getHeight() + " x:" + x + " y  :" + y);
            return true;
          }

          if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            DebugLogger.logVerbose("out side ...");
            // Returning true consumes the outside touch before the popup's own handling sees it.
            return true;
          }
          return false;
        }
      });
    }

    // Applies the settings made after the PopupWindow was constructed.
    popupWindow.update();

    return popupWindow;
  }
}
