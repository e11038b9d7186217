/*
 * Turns collected metrics into a pixel request. buildJsonString merges the submitter's collector
 * and an optional global collector into one JSON object and strips its braces. buildUrl encodes
 * that text, appends it to the pixel URL, and then resets the submitter's metrics. shouldSubmit is
 * the gate callers check first: it requires a non-empty pixel URL and a registered app key.
 */
package com.amazon.device.ads;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class MetricsSubmission {
	
	public static final String TAG = MetricsSubmission.class.getSimpleName();
	private final Logger logger;
	
	
	private final AaxMetrics.PixelSubmitter submitter;
	private final WebRequest.WebRequestFactory webRequestFactory;
	/**
	 * Optional; when it is null, addMetricsToJson returns at once and only the submitter's metrics
	 * are sent.
	 */
	private MetricsCollector globalMetrics;
	private final MobileAdsInfoStore mobileAdsInfoStore;
	
	MetricsSubmission(AaxMetrics.PixelSubmitter submitter, MobileAdsInfoStore mobileAdsInfoStore) {
		this.logger = new MobileAdsLoggerFactory().createMobileAdsLogger(TAG);
		this.webRequestFactory = new WebRequest.WebRequestFactory();
		this.submitter = submitter;
		this.mobileAdsInfoStore = mobileAdsInfoStore;
	}
	
	public MetricsSubmission(AaxMetrics.PixelSubmitter submitter) {
		this(submitter, MobileAdsInfoStore.getInstance());
	}
	
	private String buildUrl() {
		String url = buildJsonString();
		url = UrlEncoder.encode(url);
		url = submitter.getPixelUrl() + url;
		// The reset happens only after the JSON has been built from the submitter's collector.
		submitter.resetMetrics();
		return url;
	}
	
	public WebRequest createWebRequest() {
		WebRequest webRequest = webRequestFactory.createWebRequest();
		webRequest.setUrlString(buildUrl());
		return webRequest;
	}
	
	public boolean shouldSubmit() {
		String url = submitter.getPixelUrl();
		// A null or empty pixel URL means there is nowhere to send the data, so this check comes
		// before the app key lookup.
		if (url == null || url.equals("")) {
			return false;
		}
		
		String appKey = mobileAdsInfoStore.getRegistrationInfo().getAppKey();
		if (appKey == null) {
			logger.debug("Not submitting metrics because the AppKey is not set.");
			return false;
		}

		return true;
	}
	
	public void setGlobalMetrics(MetricsCollector metrics) {
		globalMetrics = metrics;
	}
	
	protected String buildJsonString() {
		JSONObject metricsJson = new JSONObject();
		JsonUtils.putString(metricsJson, "c", "msdk");
		JsonUtils.putString(metricsJson, "v", SdkInfo.getSdkVersion());
		addMetricsToJson(metricsJson, submitter.getMetricsCollector());
		// Both collectors write into the same object. A global counter, total time or string with
		// the same key replaces the submitter's value, while a stop-time total adds to it.
		addMetricsToJson(metricsJson, globalMetrics);

		String queryString = metricsJson.toString();
		// Strip the enclosing braces of the JSON object
		queryString = queryString.substring(1, queryString.length() - 1);

		return queryString;
	}
	
	protected static void addMetricsToJson(JSONObject jsonObject, MetricsCollector metrics) {
		
		if (metrics == null) {
			return;
		}
		
		// Time collectors
		HashMap<Metrics.MetricType, Long> startTimeHashMap = new HashMap<Metrics.MetricType, Long>();
		
		// Counter collector
		HashMap<Metrics.MetricType, Integer> counterHashMap = new HashMap<Metrics.MetricType, Integer>();
		
		// Populate times and counters
		String adTypeMetricTag = metrics.getAdTypeMetricTag();
		if (adTypeMetricTag != null) {
			// With tag "i" and an ad-type-specific metric named "x", the key becomes "i_x".
			adTypeMetricTag += "_";
		}
		
		// The hits are copied into an array first, and the loop then runs over that array.
		MetricsCollector.MetricHit[] metricHits = metrics.getMetricHits().toArray(new MetricsCollector.MetricHit[metrics.getMetricHits().size()]);
		for(MetricsCollector.MetricHit metricHit : metricHits) {
			String aaxMetric = metricHit.metricType.getAaxName();
			if (adTypeMetricTag != null && metricHit.metricType.isAdTypeSpecific()) {
				aaxMetric = adTypeMetricTag + aaxMetric;
			}
			
			if (metricHit instanceof MetricsCollector.StartTimeMetricHit) {
				MetricsCollector.StartTimeMetricHit startTimeHit = (MetricsCollector.StartTimeMetricHit) metricHit;
				startTimeHashMap.put(metricHit.metricType, startTimeHit.startTime);

			} else if (metricHit instanceof MetricsCollector.StopTimeMetricHit) {
				MetricsCollector.StopTimeMetricHit stopTimeHit = (MetricsCollector.StopTimeMetricHit) metricHit;
				// A start time is paired with the next stop of the same type. A stop with no
				// pending start is ignored, and a second start before a stop replaces the first.
				Long startTimeValue = startTimeHashMap.remove(metricHit.metricType);

				if (startTimeValue != null) {
					long previousTotalTime = JsonUtils.getLong(jsonObject, aaxMetric, 0L);
					// The elapsed time adds to any value already stored under the key, so a prior
					// 50 with start 100 and stop 250 gives 200.
					long resultTime = previousTotalTime + stopTimeHit.stopTime - startTimeValue;
					JsonUtils.putLong(jsonObject, aaxMetric, resultTime);
				}
			} else if (metricHit instanceof MetricsCollector.TotalTimeMetricHit) {
				MetricsCollector.TotalTimeMetricHit stopTimeHit = (MetricsCollector.TotalTimeMetricHit) metricHit;
				JsonUtils.putLong(jsonObject, aaxMetric, stopTimeHit.totalTime);

			} else if (metricHit instanceof MetricsCollector.CounterMetricHit) {
				MetricsCollector.CounterMetricHit incrementHit = (MetricsCollector.CounterMetricHit) metricHit;
				Integer counter = counterHashMap.get(metricHit.metricType);
				if (counter == null) {
					counter = incrementHit.increment;
				} else {
					// Increments of the same type add up, so hits of 1 and 2 give 3.
					counter = counter.intValue() + incrementHit.increment;
				}
				counterHashMap.put(metricHit.metricType, Integer.valueOf(counter));
				
			} else if (metricHit instanceof MetricsCollector.StringMetricHit) {
				MetricsCollector.StringMetricHit incrementHit = (MetricsCollector.StringMetricHit) metricHit;
				JsonUtils.putString(jsonObject, aaxMetric, incrementHit.text);
			}
		}
		
		// Put all of the counters we retrieved in
		for (Map.Entry<Metrics.MetricType, Integer> counterPair : counterHashMap.entrySet()) {
			// Counter keys are cast here, so every counter hit's type must be an
			// AaxMetrics.AaxMetricType.
			String aaxMetric = ((AaxMetrics.AaxMetricType) counterPair.getKey()).getAaxName();
			if (adTypeMetricTag != null && ((AaxMetrics.AaxMetricType) counterPair.getKey()).isAdTypeSpecific()) {
				aaxMetric = adTypeMetricTag + aaxMetric;
			}
			
			JsonUtils.putInt(jsonObject, aaxMetric, counterPair.getValue().intValue());
		}
	}
}
