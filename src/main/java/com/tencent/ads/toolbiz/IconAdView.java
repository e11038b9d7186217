/*
 * Shows a single advertising icon over the current activity and answers whether a touch point
 * falls on it. showImage adds the icon to the activity's content area inside a FrameLayout, and
 * showIcon shows it in a popup window through PopupWindowHelper. Both paths turn a percentage
 * position and a configured design size into screen pixels, using values read from AdConfig. Both
 * then store the icon's pixel bounds in startX/startY/endX/endY, which checkClick and
 * checkClickAndMark test later. When the server setting icon_click is "on", taps are handled by a
 * click listener on the image instead, and the bounds checks always return false.
 */
package com.tencent.ads.toolbiz;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.ads.ui.DebugLogger;
import com.tencent.ads.models.PositionConfig;
import com.tencent.ads.util.AdConfig;
import com.tencent.sdk.AdApi;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 位置广告视图
 */
public class IconAdView {
    /**
     * The one shared instance; every view, bitmap and set of bounds below belongs to whichever
     * activity was passed last to getInstance.
     */
    private static IconAdView instance = null;
    private Activity activity = null;
    private FrameLayout container = null;
    private ViewGroup parentView = null;
    private FrameLayout.LayoutParams layoutParams = null;
    private ImageView imageView = null;

    /**
     * Pixel bounds of the icon most recently placed by showImage or showIcon, measured from the
     * top-left of the screen; release resets all four to zero.
     */
    private int startX = 0;
    private int endX = 0;
    private int startY = 0;
    private int endY = 0;
    /**
     * Static, and assigned only by showImage, so showIcon and the check methods use whatever value
     * the last showImage call read from the server.
     */
    private static String iconClickSetting = "off"; //默认为关闭

    private AnimationSet animationSet = null;
    private List<Bitmap> list = new ArrayList<Bitmap>();

    private Bitmap bigBitmap = null;
    private Bitmap bitmap = null;

    public static int mode = 1;

    /**
     * Set to true by checkClickAndMark when a touch lands on the icon; nothing in this class
     * resets it.
     */
    public static boolean clicked = false;

    private Map<String, ImageView> imageViewMap = null;

    // 广告位广告
    public String lastPosition = "";


    private IconAdView(Activity activity) {
        this.activity = activity;
    }

    /**
     * A later call with another activity (e.g. one recreated on rotation) moves the views to it: the
     * container, made for the old activity, is made anew on the next show.
     */
    public static IconAdView getInstance(Activity activity) {
        if (null == instance) {
            instance = new IconAdView(activity);
        } else if (instance.activity != activity) {
            instance.activity = activity;
            instance.container = null;
        }
        return instance;
    }


    /**
     * posx/posy are percentages (0..100) of the free space left beside the icon, and
     * imgWidth/imgHeight are in design units that are scaled to the real screen; zero in either
     * argument means "use the configured value".
     */
    public void showImage(String imgName, String strPosition, int posx, int posy, int imgWidth, int imgHeight, boolean isShowAni) {
        //检查服务器控制位置
        String position = imgName.substring(1);
        // 验证位置ID是否为数字
        if (DeviceHelper.getInstance().isNumeric(position)) {
            // 位置number
            if (position.length() >= 2) {
                //截取前两位
                position = position.substring(0, 2);
                // Gate by server config: the character after the first in imgName begins a numeric
                // position id, and its first two digits choose the slot. For example, "a1203"
                // gives "1203" and then slot 12; a null config for slot 12 hides the icon. A
                // one-digit or non-numeric remainder skips this check.
                PositionConfig data = AdController.getInstance().getPositionAd(Integer.parseInt(position));
                if (data == null) {
                    DebugLogger.logInfo(String.format("位置%d的视频按钮不能显示(服务器控制)", Integer.parseInt(position)));
                    return;
                }
            }
        }

        // The result is discarded, but a non-integer strPosition throws NumberFormatException
        // here, before any view is touched.
        Integer.parseInt(strPosition);

        DebugLogger.logError("imgName=" + imgName + ",posx=" + posx
                + ",posy=" + posy + ",width=" + imgWidth + ",height="
                + imgHeight + ",isShowAni=" + isShowAni);

        // The previous container is detached from its parent before it is reused, so a second call
        // does not leave two icons on screen.
        if (container != null) {
            parentView = (ViewGroup) container.getParent();
            parentView.removeView(container);
            imageView.setImageDrawable(null);
        }
        // Fresh params on each call; width and height are replaced below with the scaled icon
        // size, and the margins carry the position.
        layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        Point p = DeviceHelper.getInstance().getScreenSize();
        int x = p.x;
        int y = p.y;
        DebugLogger.logError("X:" + x + "Y:" + y);


        // Refreshed on every showImage so that a server change decides whether the next icon uses
        // a click listener or the bounds check.
        iconClickSetting = AdConfig.getConfigValue("icon_click", "off");//获取服务器配置
        // Portrait when the screen is narrower than it is tall; the landscape branch below does
        // the same steps.
        if (x < y) {
            // A zero coordinate falls back to screen_posx; a config value that is missing,
            // non-numeric or not positive leaves it at 0, which is the left edge.
            if (posx == 0) {
                String ax = AdConfig.getConfigValue("screen_posx", "");
                try {
                    int _posx = Integer.parseInt(ax);
                    if (_posx > 0) {
                        posx = _posx;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (posy == 0) {
                String ay = AdConfig.getConfigValue("screen_posy", "");
                try {
                    int _posy = Integer.parseInt(ay);
                    if (_posy > 0) {
                        posy = _posy;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // 拿图片尺寸配置去适配宽高
            String screen_h = AdConfig.getConfigValue("screen_height", "");//配置的宽高
            String screen_w = AdConfig.getConfigValue("screen_width", "");
            String icon_w = AdConfig.getConfigValue("icon_width", "");
            String icon_h = AdConfig.getConfigValue("icon_height", "");

            // Any parse failure, including the empty defaults when a key is missing, is caught
            // here, and the size keeps the values it had before.
            try {
                // In this portrait branch, configured screen_height scales widths and screen_width
                // scales heights; the landscape branch uses them the other way round. For example,
                // with icon_width 100, a configured size of 720 and a real width of 1080, the
                // result is 100*1080/720 = 150 px.
                if (imgWidth == 0 || imgHeight == 0) {
                    int sw = Integer.parseInt(screen_h);
                    int sh = Integer.parseInt(screen_w);
                    int iw = Integer.parseInt(icon_w);
                    int ih = Integer.parseInt(icon_h);
                    if (iw > 0 && sw > 0) {
                        imgWidth = iw * x / sw;
                        imgHeight = ih * y / sh;
                    }
                } else {
                    int sw = Integer.parseInt(screen_h);
                    int sh = Integer.parseInt(screen_w);
                    imgWidth = imgWidth * x / sw;
                    imgHeight = imgHeight * y / sh;

                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            // Margin = percent of the free space. For example, with x=1080, imgWidth=150 and
            // posx=50, the left margin is 50*(1080-150)/100 = 465, which centres the icon
            // horizontally.
            layoutParams.setMargins((posx * (x - imgWidth)) / 100,
                    (posy * (y - imgHeight)) / 100, 0, 0);
            layoutParams.width = imgWidth;
            layoutParams.height = imgHeight;


            // Same placement as the margins, kept so checkClick can hit-test without reading
            // layout params.
            startX = (int) (posx / 100.0 * (x - imgWidth));
            startY = (int) (posy / 100.0 * (y - imgHeight));
            endX = startX + imgWidth;
            endY = startY + imgHeight;

            // The container is null on the first call and after getInstance switches activity;
            // otherwise the detached one is reused.
            if (container == null) {
                container = new FrameLayout(activity);
            }

            // Runs after the container exists, because addImageToContainer adds the new ImageView
            // into it.
            addImageToContainer(imgName, strPosition);

            try {
                // Adds the container to the activity's content view with the computed margins and
                // size; a failure is only printed, and the icon then stays hidden.
                activity.addContentView(container, layoutParams);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Without animation, clearAnimation stops any pulse left over from an earlier call on
            // the reused container.
            if (isShowAni) {
                playContainerAnimation();
            } else {
                container.setVisibility(View.VISIBLE);
                container.clearAnimation();
            }

        } else {

            if (posx == 0) {
                String ax = AdConfig.getConfigValue("screen_posx", "");
                try {
                    int _posx = Integer.parseInt(ax);
                    if (_posx > 0) {
                        posx = _posx;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (posy == 0) {
                String ay = AdConfig.getConfigValue("screen_posy", "");
                try {
                    int _posy = Integer.parseInt(ay);
                    if (_posy > 0) {
                        posy = _posy;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            // Landscape uses screen_width for widths and screen_height for heights directly.
            String screen_w = AdConfig.getConfigValue("screen_width", "");//配置的宽高
            String screen_h = AdConfig.getConfigValue("screen_height", "");
            String icon_w = AdConfig.getConfigValue("icon_width", "");
            String icon_h = AdConfig.getConfigValue("icon_height", "");

            try {

                if (imgWidth == 0 || imgHeight == 0) {
                    int sw = Integer.parseInt(screen_w);
                    int sh = Integer.parseInt(screen_h);
                    int iw = Integer.parseInt(icon_w);
                    int ih = Integer.parseInt(icon_h);
                    if (iw > 0 && sw > 0) {
                        imgWidth = iw * x / sw;
                        imgHeight = ih * y / sh;
                    }
                } else {
                    int sw = Integer.parseInt(screen_w);
                    int sh = Integer.parseInt(screen_h);
                    imgWidth = imgWidth * x / sw;
                    imgHeight = imgHeight * y / sh;

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Floating-point form of the margin; for in-range values it gives the same pixels as
            // the integer form used in portrait.
            layoutParams.setMargins((int) (posx / 100.0 * (x - imgWidth)),
                    (int) (posy / 100.0 * (y - imgHeight)), 0, 0);
            layoutParams.width = imgWidth;
            layoutParams.height = imgHeight;


            startX = (int) (posx / 100.0 * (x - imgWidth));
            startY = (int) (posy / 100.0 * (y - imgHeight));
            endX = startX + imgWidth;
            endY = startY + imgHeight;

            if (container == null) {
                container = new FrameLayout(activity);
            }

            addImageToContainer(imgName, strPosition);

            try {
                activity.addContentView(container, layoutParams);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (isShowAni) {

                playContainerAnimation();
            } else {
                container.setVisibility(View.VISIBLE);
                container.clearAnimation();
            }

        }
    }


    //单个
    public void showIcon(String imgName, String position, int posx, int posy, int width, int height, boolean isShowAni) {
        // As in showImage, a non-integer position aborts the call with NumberFormatException.
        Integer.parseInt(position);
        DebugLogger.logError("imgName=" + imgName + ",posx=" + posx + ",posy=" + posy + ",width=" + width + ",height=" + height + ",isShowAni=" + isShowAni);


        // Frees the previous icon bitmap and hides its view before a new one is decoded, so only
        // one popup icon is held in memory.
        if (bitmap != null) {
            bitmap.recycle();

            imageView.setImageDrawable(null);
            imageView.setVisibility(View.GONE);
        }

        // Closes any popup still on screen, because showPopup creates a new one rather than moving
        // the old one.
        if (PopupWindowHelper.getInstance().popupWindow != null
                && PopupWindowHelper.getInstance().popupWindow.isShowing()) {
            PopupWindowHelper.getInstance().popupWindow.dismiss();
        }

        Point p = DeviceHelper.getInstance().getScreenSize();
        int x = p.x;
        int y = p.y;
        DebugLogger.logError("X:" + x + "Y:" + y);


        // Position fallback and size scaling follow the same rules and config keys as showImage;
        // only the display path differs.
        if (x < y) {//竖屏
            if (posx == 0) {
                String ax = AdConfig.getConfigValue("screen_posx", "");
                try {
                    int _posx = Integer.parseInt(ax);
                    if (_posx > 0) {
                        posx = _posx;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (posy == 0) {
                String ay = AdConfig.getConfigValue("screen_posy", "");
                try {
                    int _posy = Integer.parseInt(ay);
                    if (_posy > 0) {
                        posy = _posy;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // 拿图片尺寸配置去适配宽高
            String screen_h = AdConfig.getConfigValue("screen_height", "");//配置的宽高
            String screen_w = AdConfig.getConfigValue("screen_width", "");
            String icon_w = AdConfig.getConfigValue("icon_width", "");
            String icon_h = AdConfig.getConfigValue("icon_height", "");

            try {

                // Here too the portrait branch divides widths by the configured screen_height and
                // heights by screen_width.
                if (width == 0 || height == 0) {
                    int sw = Integer.parseInt(screen_h);
                    int sh = Integer.parseInt(screen_w);
                    int iw = Integer.parseInt(icon_w);
                    int ih = Integer.parseInt(icon_h);
                    if (iw > 0 && sw > 0) {
                        width = iw * x / sw;
                        height = ih * y / sh;
                    }
                } else {
                    int sw = Integer.parseInt(screen_h);
                    int sh = Integer.parseInt(screen_w);
                    width = width * x / sw;
                    height = height * y / sh;

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // These bounds also become the popup's offset passed through loadImage, so the hit box
            // and the drawn icon share the same origin.
            startX = (int) (posx / 100.0 * (x - width));
            startY = (int) (posy / 100.0 * (y - height));
            endX = startX + width;
            endY = startY + height;

            // loadImage replaces imageView, so the animation below applies to the new popup
            // content.
            loadImage(imgName, position, width, height, startX, startY);
            if (isShowAni) {
                playViewAnimation(imageView);
            }

        } else {//横屏


            if (posx == 0) {
                String ax = AdConfig.getConfigValue("screen_posx", "");
                try {
                    int _posx = Integer.parseInt(ax);
                    if (_posx > 0) {
                        posx = _posx;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (posy == 0) {
                String ay = AdConfig.getConfigValue("screen_posy", "");
                try {
                    int _posy = Integer.parseInt(ay);
                    if (_posy > 0) {
                        posy = _posy;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            String screen_w = AdConfig.getConfigValue("screen_width", "");//配置的宽高
            String screen_h = AdConfig.getConfigValue("screen_height", "");
            String icon_w = AdConfig.getConfigValue("icon_width", "");
            String icon_h = AdConfig.getConfigValue("icon_height", "");

            try {
                if (width == 0 || height == 0) {
                    int sw = Integer.parseInt(screen_w);
                    int sh = Integer.parseInt(screen_h);
                    int iw = Integer.parseInt(icon_w);
                    int ih = Integer.parseInt(icon_h);
                    if (iw > 0 && sw > 0) {
                        width = iw * x / sw;
                        height = ih * y / sh;
                    }
                } else {
                    int sw = Integer.parseInt(screen_w);
                    int sh = Integer.parseInt(screen_h);
                    width = width * x / sw;
                    height = height * y / sh;

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            startX = (int) (posx / 100.0 * (x - width));
            startY = (int) (posy / 100.0 * (y - height));
            endX = startX + width;
            endY = startY + height;

            loadImage(imgName, position, width, height, startX, startY);
            if (isShowAni) {
                playViewAnimation(imageView);
            }

        }

    }


    /**
     * Uses the bounds of the last shown icon, with y counted from the bottom of the screen.
     */
    public boolean checkClick(float x, float y) {
        boolean isClick = false;

            // When icon_click is "on", taps go to the image's click listener, so this check
            // reports no hit.
            if(!"on".equals(iconClickSetting)){

                DebugLogger.logError("startX=" + startX + ",endX=" + endX
                        + ",startY=" + startY + ",endY=" + endY);
                Point p = DeviceHelper.getInstance().getScreenSize();
                int _y = p.y;
                // Flips y. For example, on a 1920 px-tall screen a touch at y=1800 becomes 120,
                // which is then compared with the top-based startY/endY.
                float _posY = _y - y;

                DebugLogger.logError("posY=" + y);
                DebugLogger.logError("y=" + _y);
                DebugLogger.logError("posY=" + _posY);
                DebugLogger.logError("posX=" + x);
                if (startX == 0 && startY == 0 && endX == 0 && endY == 0) {
                    isClick = false;
                }
                // The bounds are inclusive on all four edges.
                if (x >= startX && x <= endX && _posY >= startY && _posY <= endY) {
                    isClick = true;
                }
                DebugLogger.logError("点击结果:["
                        + isClick + "]");
            }

        return isClick;
    }

    /**
     * Same test as checkClick, except that a hit also sets the static clicked flag; the position
     * argument is not read.
     */
    public boolean checkClickAndMark(float x, float y, String position) {
        boolean isClick = false;

        if(!"on".equals(iconClickSetting)) {


            DebugLogger.logError("startX=" + startX + ",endX=" + endX
                    + ",startY=" + startY + ",endY=" + endY);
            Point p = DeviceHelper.getInstance().getScreenSize();
            int _y = p.y;
            float _posY = _y - y;

            DebugLogger.logError("posY=" + y);
            DebugLogger.logError("y=" + _y);
            DebugLogger.logError("posY=" + _posY);

            if (startX == 0 && startY == 0 && endX == 0 && endY == 0) {
                isClick = false;
            }
            if (x >= startX && x <= endX && _posY >= startY && _posY <= endY) {
                isClick = true;
                // Stays true after later misses, because only a hit writes the flag.
                clicked = true;
            }
            DebugLogger.logError("点击结果:["
                    + isClick + "]");
        }

        return isClick;
    }


    /**
     * Pulses the container between 90% and 100% size about its centre: 2 s to grow and 2 s to
     * shrink, repeating until clearAnimation is called or the view is removed.
     */
    public void playContainerAnimation() {
        animationSet = new AnimationSet(true);
        // 设置插值器
        animationSet.setInterpolator(new AccelerateInterpolator());

        // With AnimationSet(true), the set's AccelerateInterpolator is shared by this scale.
        ScaleAnimation scale = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(2000);// 设置动画持续时间
        scale.setRepeatCount(Animation.INFINITE);
        scale.setRepeatMode(Animation.REVERSE);
        animationSet.addAnimation(scale);
        container.setVisibility(View.VISIBLE);
        container.startAnimation(animationSet);
    }

    /**
     * Same pulse as playContainerAnimation, but on any given view; showIcon uses it for the popup
     * image.
     */
    public void playViewAnimation(View v) {
        animationSet = new AnimationSet(true);
        // 设置插值器
        animationSet.setInterpolator(new AccelerateInterpolator());

        ScaleAnimation scale = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(2000);// 设置动画持续时间
        scale.setRepeatCount(Animation.INFINITE);
        scale.setRepeatMode(Animation.REVERSE);
        animationSet.addAnimation(scale);
        v.setVisibility(View.VISIBLE);
        v.startAnimation(animationSet);
    }

    /**
     * Undoes showIcon: it recycles the popup bitmap, dismisses the popup and clears the hit box.
     * The container added by showImage is not removed here. Any exception is printed and
     * swallowed.
     */
    public void release() {
        try {
            if (bitmap != null) {
                bitmap.recycle();

                imageView.setImageDrawable(null);
                imageView.setVisibility(View.GONE);
            }
            if (bigBitmap != null) {
                bigBitmap.recycle();
                Set<Map.Entry<String, ImageView>> imageSet = imageViewMap.entrySet();
                for (Map.Entry<String, ImageView> entry : imageSet) {
                    entry.getValue().setImageDrawable(null);
                    entry.getValue().setVisibility(View.GONE);

                }
            }
            // Nulling the reference after dismiss makes a later showIcon skip its own dismiss
            // step.
            if (PopupWindowHelper.getInstance().popupWindow != null
                    && PopupWindowHelper.getInstance().popupWindow.isShowing()) {
                PopupWindowHelper.getInstance().popupWindow.dismiss();
                PopupWindowHelper.getInstance().popupWindow = null;
            }
            // the hidden icon's bounds no longer answer checkClick
            startX = endX = startY = endY = 0;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs container to be non-null, because the decoded image is added straight into it.
     */
    public void addImageToContainer(String imgName, String position) {

        DebugLogger.logVerbose("调用show方法");
        try {
            // getResourceId returns 0 for an unknown name; when decoding then yields no bitmap,
            // the ImageView is created but not added, so nothing appears.
            bitmap = BitmapFactory.decodeResource(activity.getResources(),
                    getResourceId(activity, imgName, "drawable"));

            imageView = new ImageView(activity);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
                container.addView(imageView);
                DebugLogger.logVerbose("图片已经添加至layout");
            }
            // A listener is attached only in "on" mode; otherwise the host must route touches
            // through checkClick.
            if ("on".equals(iconClickSetting)) {
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdApi.showAd(activity, position);
                    }
                });
            }

        } catch (Exception e) {
            DebugLogger.logException(e);
            AdApi.showAlertDialog("图片显示失败");
        } catch (Error e) {
            // Catches Errors such as running out of memory while decoding a large drawable, and
            // shows the same alert as for exceptions.
            DebugLogger.logError(String.valueOf(e));
            AdApi.showAlertDialog("图片显示失败");
        }

    }

    /**
     * The startX/startY parameters hide the fields of the same name; these are the popup's offsets
     * from the top-left.
     */
    public void loadImage(final String imgName, final String position, int width, int height, int startX, int startY) {
        bitmap = BitmapFactory.decodeResource(activity.getResources(),
                getResourceId(activity, imgName, "drawable"));

        imageView = new ImageView(activity);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
        // Unlike addImageToContainer, the popup image always takes clicks, whatever
        // iconClickSetting holds, and records the tapped position in lastPosition.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdApi.showAd(activity, position);
                lastPosition = position;
            }
        });

        showPopup(imageView, width, height, startX, startY);
    }

    /**
     * Fills PopupWindowHelper's shared fields and then builds and shows the popup, so the fields
     * must be set before buildPopup runs.
     */
    public void showPopup(View view, int width, int height, int posx, int posy) {
        // Cleared first so buildPopup creates a new window from the fields set below.
        PopupWindowHelper.getInstance().popupWindow = null;
        PopupWindowHelper.getInstance().width = width;
        PopupWindowHelper.getInstance().height = height;
        PopupWindowHelper.getInstance().focusable = false;
        PopupWindowHelper.getInstance().contentView = view;
        PopupWindowHelper.getInstance().outsideTouchable = false;
        PopupWindowHelper.getInstance().buildPopup();
        // TOP|LEFT gravity makes posx/posy offsets from the top-left corner, matching how
        // startX/startY were computed.
        PopupWindowHelper.getInstance().showAt(view, Gravity.TOP | Gravity.LEFT,
                posx, posy);

    }


    //根据图片名称，获得图片资源id
    private int getResourceId(Context context, String resName, String resType) {
        // 0 is what getIdentifier returns when no resource has that name, and it is also the value
        // returned when the lookup throws.
        int resId = 0;
        try {
            resId = context.getApplicationContext().getResources().getIdentifier(resName, resType, context.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resId;
    }

}
