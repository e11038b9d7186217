package com.tencent.ui.ad;

import android.content.Context;
import android.widget.GridView;

/**
 * The grid of promoted apps that AdOverlay lays out.
 */
public class MyGridView extends GridView {
    public MyGridView(Context context) {
        super(context);
    }
}
