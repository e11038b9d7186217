/*
 * Posted to the UI thread by handleShowRequest when ad_break is not "off". It opens a
 * TimedImageDialog whose close callback shows the ad; the AdController argument is not stored.
 */
package com.tencent.ads.toolbiz;

import com.tencent.ads.dialog.TimedImageDialog;
import com.tencent.ads.models.AdSlot;

class DialogRunnable implements Runnable {

    final AdController.ShowResult showResult;
    final AdSlot config;

    DialogRunnable(final AdController adController, final AdController.ShowResult showResult, final AdSlot config) {
        this.showResult = showResult;
        this.config = config;
    }

    @Override
    public void run() {
        new TimedImageDialog(app.ads.ui.AdController.getCurrentActivity(), new DialogCloseCallback(this)).show();
    }
}
