/*
 * Shares a Base64 image with a hashtag through a Facebook ShareDialog bound to the activity that
 * was current when the singleton was first built. sharePhoto shows a loading dialog and blocks
 * repeat calls for two seconds through the static sharing flag. It then either opens the share
 * dialog and has a worker thread dismiss the loading dialog two seconds later, or dismisses it at
 * once when photo sharing is not possible. progressDialog and sharing are static and are shared by
 * these threads.
 */
package com.tencent.ads.toolbiz;

import android.app.ProgressDialog;
import android.graphics.Bitmap;

import app.ads.ui.AdController;
import app.ads.ui.DebugLogger;

import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;

/**
 * FB分享工具类
 */
public class FacebookShareHelper {
    /**
     * The dialog is tied to the activity current at the first getInstance call; later activities
     * reuse it.
     */
    private FacebookShareHelper() {
        shareDialog = new ShareDialog(AdController.getCurrentActivity());
    }

    public static FacebookShareHelper getInstance() {
        if (instance == null) {
            instance = new FacebookShareHelper();
        }
        return instance;
    }

    /**
     * 分享输入的Base64编码的图片到Facebook
     * @param shareTag 分享的话题标签
     * @param encodedBitmap Base64编码的图片
     */
    public void sharePhoto(String shareTag, String encodedBitmap) {
        // Calls within about two seconds of the last accepted call return at once. For example,
        // calls at 0 s and 1 s share once, and a call at 2.5 s shares again.
        if (sharing) return;
        //显示loading框
        showProgressDialog();
        sharing = true;
        //两秒过后标记结束
        new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2000);
                    // The flag resets on its own timer, independent of whether the share dialog
                    // was shown or closed.
                    sharing = false;
                } catch (Exception e) {
                    DebugLogger.logException(e);
                }
            }
        }.start();

        // The loading dialog is already shown at this point. This branch starts the thread that
        // dismisses it; without a share dialog it is dismissed at once.
        if (ShareDialog.canShow(SharePhotoContent.class)) {
            Bitmap bitmap = null;
            // A malformed Base64 string is only printed and leaves bitmap null, which is still
            // passed to SharePhoto.
            try {
                bitmap = DeviceHelper.decodeBase64Bitmap(encodedBitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }

            SharePhoto photo = new SharePhoto.Builder()
                    .setBitmap(bitmap)
                    .build();
            SharePhotoContent content = new SharePhotoContent.Builder()
                    .addPhoto(photo)
                    .setShareHashtag(new ShareHashtag.Builder()
                            .setHashtag(shareTag)
                            .build())
                    .build();
            //两秒过后取消loading显示
            new Thread() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                }
            }.start();
            //显示分享对话框
            shareDialog.show(content);
        } else if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Builds a non-cancellable dialog on the current activity and stores it in the static field
     * that sharePhoto dismisses. Calling it again replaces that reference without dismissing the
     * earlier dialog.
     */
    public void showProgressDialog() {
        progressDialog = new ProgressDialog(AdController.getCurrentActivity());
        progressDialog.setCancelable(false);
        progressDialog.setMessage(loadingMessage);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    /**
     * Created once, in the constructor.
     */
    private ShareDialog shareDialog;
    private static FacebookShareHelper instance = null;
    //ProgressDialog对象
    private static ProgressDialog progressDialog = null;
    //loading框显示的文字
    private static String loadingMessage = "Loading...";
    //是否正在分享，防止快速重复发送
    private static boolean sharing = false;
}
