// Stand-in for the Amazon Mobile Ads SDK's AaxMetrics: the AAX metric type and the pixel submitter
// (the pixel URL that metrics are appended to, and the collector of the metrics to send there).
package com.amazon.device.ads;

class AaxMetrics {
	static class AaxMetricType implements Metrics.MetricType {
		private final String aaxName;
		private final boolean adTypeSpecific;

		AaxMetricType(String aaxName, boolean adTypeSpecific) {
			this.aaxName = aaxName;
			this.adTypeSpecific = adTypeSpecific;
		}

		@Override
		public String getAaxName() {
			return aaxName;
		}

		@Override
		public boolean isAdTypeSpecific() {
			return adTypeSpecific;
		}
	}

	static class PixelSubmitter {
		private final String pixelUrl;
		private MetricsCollector metricsCollector;

		PixelSubmitter(String pixelUrl, MetricsCollector metricsCollector) {
			this.pixelUrl = pixelUrl;
			this.metricsCollector = metricsCollector;
		}

		String getPixelUrl() {
			return pixelUrl;
		}

		MetricsCollector getMetricsCollector() {
			return metricsCollector;
		}

		/** Starts a new, empty collector with the same ad-type tag. */
		void resetMetrics() {
			MetricsCollector fresh = new MetricsCollector();
			fresh.setAdTypeMetricTag(metricsCollector.getAdTypeMetricTag());
			metricsCollector = fresh;
		}
	}
}
