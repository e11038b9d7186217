/*
 * Shows the chosen interstitial once the pre-ad dialog closes, using the channel and position held
 * by its DialogRunnable.
 */
package com.tencent.ads.toolbiz;

import com.tencent.ads.channeltype.ChannelManager;
import com.tencent.ads.listener.AdCloseListener;

class DialogCloseCallback implements AdCloseListener {

    final DialogRunnable runnable;

    DialogCloseCallback(final DialogRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClose() {
        ChannelManager.getManager(runnable.showResult.channel).showAd(runnable.config.position);
    }
}
