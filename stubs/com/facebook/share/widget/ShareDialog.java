// Stand-in for Facebook share's ShareDialog: show(content) keeps the content in the public static
// list `shownContents` (where a test can read it). No dialog is drawn and nothing is sent. A test
// sets `noDialog` for a device where no share dialog can be shown.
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

    public static boolean noDialog = false;

    /** Every kind of share content has a dialog here, unless noDialog is set. */
    public static boolean canShow(Class<? extends ShareContent> contentType) {
        return !noDialog && contentType != null && ShareContent.class.isAssignableFrom(contentType);
    }

    public void show(ShareContent content) {
        shownContents.add(content);
    }
}
