// Stand-in for the Amazon Mobile Ads SDK's MetricsCollector: holds the metric hits it is given, in
// order, and the ad type's metric tag.
package com.amazon.device.ads;

import java.util.List;
import java.util.Vector;

/**
 * Keeps every metric hit in a Vector in the order added, and getMetricHits returns that same
 * Vector rather than a copy; each hit subclass only adds one time, count or text.
 */
class MetricsCollector {
	private final Vector<MetricHit> metricHits = new Vector<MetricHit>();
	private String adTypeMetricTag;

	void addMetricHit(MetricHit metricHit) {
		metricHits.add(metricHit);
	}

	List<MetricHit> getMetricHits() {
		return metricHits;
	}

	String getAdTypeMetricTag() {
		return adTypeMetricTag;
	}

	void setAdTypeMetricTag(String adTypeMetricTag) {
		this.adTypeMetricTag = adTypeMetricTag;
	}

	static class MetricHit {
		final Metrics.MetricType metricType;

		MetricHit(Metrics.MetricType metricType) {
			this.metricType = metricType;
		}
	}

	static class StartTimeMetricHit extends MetricHit {
		final long startTime;

		StartTimeMetricHit(Metrics.MetricType metricType, long startTime) {
			super(metricType);
			this.startTime = startTime;
		}
	}

	static class StopTimeMetricHit extends MetricHit {
		final long stopTime;

		StopTimeMetricHit(Metrics.MetricType metricType, long stopTime) {
			super(metricType);
			this.stopTime = stopTime;
		}
	}

	static class TotalTimeMetricHit extends MetricHit {
		final long totalTime;

		TotalTimeMetricHit(Metrics.MetricType metricType, long totalTime) {
			super(metricType);
			this.totalTime = totalTime;
		}
	}

	static class CounterMetricHit extends MetricHit {
		final int increment;

		CounterMetricHit(Metrics.MetricType metricType, int increment) {
			super(metricType);
			this.increment = increment;
		}
	}

	static class StringMetricHit extends MetricHit {
		final String text;

		StringMetricHit(Metrics.MetricType metricType, String text) {
			super(metricType);
			this.text = text;
		}
	}
}
