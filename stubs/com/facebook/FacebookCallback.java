// Stand-in for the Facebook SDK's FacebookCallback: how a ShareDialog reports the end of a share.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
