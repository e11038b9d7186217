/*
 * Posts the same device parameters to the configured H5 config URL and returns the reply, which
 * PackageIconCache decrypts as the promoted app list. A failed post returns an empty string.
 */
package com.tencent.ads.net;

import android.content.Context;

import app.config.UrlConfig;

import com.tencent.ads.util.DeviceInfo;
import com.tencent.ads.util.HttpUtil;

public class SecondaryServerRequest {
	public SecondaryServerRequest(Context context) {
		this.context = context;
	}

	public String request() {
		String reqData = DeviceInfo.buildJsonParams(this.context, false, "");
		try {
            return HttpUtil.post(UrlConfig.getInstance().getH5ConfigUrl(), reqData);
        } catch (Exception e) {
            e.printStackTrace();
        }

		return "";
	}

	private Context context = null;
}
