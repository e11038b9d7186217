package com.tt;

/**
 * What an HTML game host hands to AdApi.initJava: the results the page is told about.
 */
public interface HtmlCallback {
    void onAdFail(String msg);

    void onFullClose();

    void onPayStatus(String status);

    void onVideoSkip();

    void onVideoSuccess();
}
