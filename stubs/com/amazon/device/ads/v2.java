// Stand-in for the Amazon Mobile Ads SDK's metrics holder (obfuscated v2): b() the process-wide
// instance, d() its metrics collector.
package com.amazon.device.ads;

class v2 {
	private static final v2 INSTANCE = new v2();

	private final MetricsCollector metricsCollector = new MetricsCollector();

	static v2 b() {
		return INSTANCE;
	}

	MetricsCollector d() {
		return metricsCollector;
	}
}
