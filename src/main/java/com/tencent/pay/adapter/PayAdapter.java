/*
 * Contract each payment channel implements: initialize on an activity, start purchases, consume
 * purchased items.
 */
package com.tencent.pay.adapter;

import android.app.Activity;

public abstract class PayAdapter {
	public abstract boolean init(Activity context);
	public abstract void pay(Activity context, Object... obj);
    public abstract void consume(String payId);
}
