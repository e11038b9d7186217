package com.amazon.device.ads;

import java.util.ArrayList;
import java.util.List;

/** Test helper: a logger that keeps its lines instead of writing them to android.util.Log. */
class RecordingLogger extends Logger {
	final List<String> debugLines = new ArrayList<String>();
	final List<String> warnLines = new ArrayList<String>();

	RecordingLogger() {
		super("test");
	}

	@Override
	void debug(String message) {
		debugLines.add(message);
	}

	@Override
	void warn(String message) {
		warnLines.add(message);
	}

	MobileAdsLoggerFactory factory() {
		return new MobileAdsLoggerFactory() {
			@Override
			Logger createMobileAdsLogger(String tag) {
				return RecordingLogger.this;
			}
		};
	}
}
