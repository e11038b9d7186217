// Stand-in for the Amazon Mobile Ads SDK's JsonUtils: JSON puts that swallow JSONException and
// gets with a default for an absent key; JsonUtilsWrapper offers the same as instance methods.
package com.amazon.device.ads;

import org.json.JSONException;
import org.json.JSONObject;

class JsonUtils {
	static void putString(JSONObject object, String key, String value) {
		try {
			object.put(key, value);
		} catch (JSONException e) {
			// the key is null: nothing is put
		}
	}

	static void putInt(JSONObject object, String key, int value) {
		try {
			object.put(key, value);
		} catch (JSONException e) {
			// the key is null: nothing is put
		}
	}

	static void putLong(JSONObject object, String key, long value) {
		try {
			object.put(key, value);
		} catch (JSONException e) {
			// the key is null: nothing is put
		}
	}

	static long getLong(JSONObject object, String key, long defaultValue) {
		return object.optLong(key, defaultValue);
	}

	static class JsonUtilsWrapper {
		void putInt(JSONObject object, String key, int value) {
			JsonUtils.putInt(object, key, value);
		}

		void putBoolean(JSONObject object, String key, boolean value) {
			try {
				object.put(key, value);
			} catch (JSONException e) {
				// the key is null: nothing is put
			}
		}

		int getInt(JSONObject object, String key, int defaultValue) {
			return object.optInt(key, defaultValue);
		}

		boolean getBoolean(JSONObject object, String key, boolean defaultValue) {
			return object.optBoolean(key, defaultValue);
		}
	}
}
