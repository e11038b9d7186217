// Stand-in for Facebook share's ShareDialog: show(content) keeps the content in the public static
// list `shownContents` (where a test can read it). No dialog is drawn and nothing is sent.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.share.model.ShareContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShareDialog {
    public static final List<ShareContent> shownContents = Collections.synchronizedList(new ArrayList<ShareContent>());

    public ShareDialog(Activity activity) {
    }

    /** Every kind of share content has a dialog here. */
    public static boolean canShow(Class<? extends ShareContent> contentType) {
        return contentType != null && ShareContent.class.isAssignableFrom(contentType);
    }

    public void show(ShareContent content) {
        shownContents.add(content);
    }
}
