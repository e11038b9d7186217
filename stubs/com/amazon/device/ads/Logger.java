// Stand-in for the Amazon Mobile Ads SDK's logger: writes through android.util.Log under its tag.
// o and t are the names the obfuscated pieces (b4) use for a formatted debug and warning line.
package com.amazon.device.ads;

import android.util.Log;

class Logger {
	private final String tag;

	Logger(String tag) {
		this.tag = tag;
	}

	void debug(String message) {
		Log.d(tag, message);
	}

	void warn(String message) {
		Log.w(tag, message);
	}

	void warnFormat(String format, Object... args) {
		warn(String.format(format, args));
	}

	void o(String format, Object... args) {
		debug(String.format(format, args));
	}

	void t(String format, Object... args) {
		warnFormat(format, args);
	}
}
