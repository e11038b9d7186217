// Stand-in for the Amazon Mobile Ads SDK's JSON reading helpers (obfuscated o2): a value or the
// given default when the key is absent.
package com.amazon.device.ads;

import org.json.JSONObject;

class o2 {
	static int c(JSONObject object, String key, int defaultValue) {
		return object.optInt(key, defaultValue);
	}

	static String i(JSONObject object, String key, String defaultValue) {
		return object.optString(key, defaultValue);
	}
}
