// Stand-in for the Amazon Mobile Ads SDK's settings store (obfuscated e4): objects kept under a key.
// m() is the process-wide instance; p(key, default, type) gives the object under the key when it
// is of that type, otherwise the default.
package com.amazon.device.ads;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class e4 {
	private static final e4 INSTANCE = new e4();

	private final Map<String, Object> values = new ConcurrentHashMap<String, Object>();

	static e4 m() {
		return INSTANCE;
	}

	<T> T p(String key, T defaultValue, Class<T> type) {
		Object value = values.get(key);
		return type.isInstance(value) ? type.cast(value) : defaultValue;
	}

	/** Keeps value under key; null removes the key. */
	void put(String key, Object value) {
		if (value == null) {
			values.remove(key);
		} else {
			values.put(key, value);
		}
	}
}
