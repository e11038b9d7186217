// Stand-in for the Amazon Mobile Ads SDK's Metrics: only the MetricType that metric hits carry.
package com.amazon.device.ads;

class Metrics {
	interface MetricType {
		/** The key the metric is sent under. */
		String getAaxName();

		/** Whether the key takes the ad type's tag as a prefix. */
		boolean isAdTypeSpecific();
	}
}
