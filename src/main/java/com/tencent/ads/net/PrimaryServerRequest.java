/*
 * Posts device parameters from DeviceInfo to the configured GP index URL and returns the reply
 * body. Only the post is guarded, so a failed post yields an empty string.
 */
package com.tencent.ads.net;

import android.content.Context;

import app.config.UrlConfig;

import com.tencent.ads.util.DeviceInfo;
import com.tencent.ads.util.HttpUtil;

public class PrimaryServerRequest {
	public PrimaryServerRequest(Context context) {
		this.context = context;
	}

	public String request() {
		String reqData = DeviceInfo.buildJsonParams(this.context, false, "");
		try {
            return HttpUtil.post(UrlConfig.getInstance().getGpIndexUrl(), reqData);
        } catch (Exception e) {
            e.printStackTrace();
        }
		return "";
	}

	private Context context = null;
}
