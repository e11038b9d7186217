// Stand-in for Facebook share's ShareLinkContent: a link share (the project names only its class,
// to ask ShareDialog.canShow).
package com.facebook.share.model;

public final class ShareLinkContent extends ShareContent {
    private ShareLinkContent() {
        super(null);
    }
}
