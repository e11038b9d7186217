// Stand-in for Facebook share's ShareDialog: show(content) keeps the content in the public static
// list `shownContents` (where a test can read it) and answers the callback registered with
// registerCallback with success, posted to the main looper. No dialog is drawn and nothing is sent.
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShareDialog {
    public static final List<ShareContent> shownContents = Collections.synchronizedList(new ArrayList<ShareContent>());

    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
    }

    /** Every kind of share content has a dialog here. */
    public static boolean canShow(Class<? extends ShareContent> contentType) {
        return contentType != null && ShareContent.class.isAssignableFrom(contentType);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
    }

    public void show(ShareContent content) {
        shownContents.add(content);
        final FacebookCallback<Sharer.Result> cb = callback;
        if (cb != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    cb.onSuccess(new Sharer.Result(null));
                }
            });
        }
    }
}
