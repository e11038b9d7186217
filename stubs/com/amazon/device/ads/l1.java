// Stand-in for the Amazon Mobile Ads SDK's configuration (obfuscated l1): text values kept per
// option. h() is the process-wide instance, m(option) the value (null when unset); option g is
// the SIS endpoint, a host optionally followed by a path ("host/path").
package com.amazon.device.ads;

import java.util.EnumMap;
import java.util.Map;

class l1 {
	private static final l1 INSTANCE = new l1();

	private final Map<b_2, String> values = new EnumMap<b_2, String>(b_2.class);

	static l1 h() {
		return INSTANCE;
	}

	synchronized String m(b_2 option) {
		return values.get(option);
	}

	synchronized void put(b_2 option, String value) {
		values.put(option, value);
	}

	enum b_2 {
		g
	}
}
