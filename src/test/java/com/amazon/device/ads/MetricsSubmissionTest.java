/*
 * Checks how MetricsSubmission folds a MetricsCollector's hits into JSON and into a request URL,
 * and when it agrees to submit. Counter hits add up, start and stop pairs add their gaps, and a
 * total time replaces earlier time. Ad-type-specific metrics take the collector's tag as a prefix.
 */
package com.amazon.device.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Robolectric: shouldSubmit logs through android.util.Log.
@RunWith(RobolectricTestRunner.class)
public class MetricsSubmissionTest {
	/**
	 * The boolean marks a metric as ad-type-specific, which makes it take the tag prefix in the
	 * JSON key.
	 */
	private final AaxMetrics.AaxMetricType specific = new AaxMetrics.AaxMetricType("al", true);
	private final AaxMetrics.AaxMetricType plain = new AaxMetrics.AaxMetricType("pl", false);

	/**
	 * Builds a collector with the given tag and hits, then returns the JSON that addMetricsToJson
	 * writes for it.
	 */
	private static JSONObject json(String tag, MetricsCollector.MetricHit... hits) {
		MetricsCollector collector = new MetricsCollector();
		collector.setAdTypeMetricTag(tag);
		for (MetricsCollector.MetricHit hit : hits) {
			collector.addMetricHit(hit);
		}
		JSONObject object = new JSONObject();
		MetricsSubmission.addMetricsToJson(object, collector);
		return object;
	}

	@Test
	public void countersAndTimesAreCombined() throws Exception {
		// Traced: counters 1 + 1 + 3 = 5; times (250 - 100) + (320 - 300) = 150 + 20 = 170.
		JSONObject o = json(null,
				new MetricsCollector.CounterMetricHit(plain, 1), new MetricsCollector.CounterMetricHit(plain, 1),
				new MetricsCollector.StartTimeMetricHit(specific, 100), new MetricsCollector.StopTimeMetricHit(specific, 250),
				new MetricsCollector.CounterMetricHit(plain, 3),
				new MetricsCollector.StartTimeMetricHit(specific, 300), new MetricsCollector.StopTimeMetricHit(specific, 320));
		assertEquals(5, o.getInt("pl"));
		assertEquals(170, o.getLong("al"));
	}

	@Test
	public void stopWithoutStartIsDroppedAndTotalTimeReplaces() throws Exception {
		AaxMetrics.AaxMetricType other = new AaxMetrics.AaxMetricType("ot", false);
		// The stop on "ot" has no start, so no key is written; for "pl", the start/stop gap of 30
		// is replaced by the total of 7.
		JSONObject o = json(null,
				new MetricsCollector.StopTimeMetricHit(other, 50),
				new MetricsCollector.StartTimeMetricHit(plain, 10), new MetricsCollector.StopTimeMetricHit(plain, 40),
				new MetricsCollector.TotalTimeMetricHit(plain, 7));
		assertFalse(o.has("ot"));
		assertEquals(7, o.getLong("pl"));
	}

	@Test
	public void adTypeTagPrefixesOnlyAdTypeSpecificMetrics() throws Exception {
		// Tag "i" turns the specific keys into i_al and i_st, while plain "pl" stays bare, giving
		// three keys; with a null tag the specific key has no prefix.
		JSONObject o = json("i",
				new MetricsCollector.CounterMetricHit(specific, 2), new MetricsCollector.CounterMetricHit(plain, 4),
				new MetricsCollector.StringMetricHit(new AaxMetrics.AaxMetricType("st", true), "x"));
		assertEquals(2, o.getInt("i_al"));
		assertEquals(4, o.getInt("pl"));
		assertEquals("x", o.getString("i_st"));
		assertEquals(3, o.length());
		assertEquals(2, json(null, new MetricsCollector.CounterMetricHit(specific, 2)).getInt("al"));
	}

	@Test
	public void submitterMetricsAreResetOnceTheUrlIsBuilt() {
		MetricsCollector hits = new MetricsCollector();
		hits.addMetricHit(new MetricsCollector.CounterMetricHit(plain, 1));
		MetricsCollector global = new MetricsCollector();
		global.addMetricHit(new MetricsCollector.StringMetricHit(specific, "g"));
		MetricsSubmission submission = new MetricsSubmission(new AaxMetrics.PixelSubmitter("http://pixel/?", hits), new MobileAdsInfoStore());
		submission.setGlobalMetrics(global);

		// %22pl%22%3A1 is the URL-encoded "pl":1 from the submitter's own hits.
		String first = submission.createWebRequest().getUrlString();
		assertTrue(first, first.startsWith("http://pixel/?") && first.contains("%22pl%22%3A1"));
		// The submitter's counter is gone after the first URL, but the global string metric is
		// still sent, so only the submitter's collector is reset.
		String second = submission.createWebRequest().getUrlString();
		assertFalse(second, second.contains("%22pl%22"));
		assertTrue(second, second.contains("%22al%22%3A%22g%22"));
	}

	@Test
	public void nothingIsSubmittedWithoutPixelUrlOrAppKey() {
		MobileAdsInfoStore store = new MobileAdsInfoStore();
		MetricsCollector hits = new MetricsCollector();
		// Without an app key nothing is submitted; with one, a non-empty pixel URL is also
		// required, and an empty or null URL refuses.
		assertFalse(new MetricsSubmission(new AaxMetrics.PixelSubmitter("http://pixel/?", hits), store).shouldSubmit());
		store.getRegistrationInfo().setAppKey("key");
		assertTrue(new MetricsSubmission(new AaxMetrics.PixelSubmitter("http://pixel/?", hits), store).shouldSubmit());
		assertFalse(new MetricsSubmission(new AaxMetrics.PixelSubmitter("", hits), store).shouldSubmit());
		assertFalse(new MetricsSubmission(new AaxMetrics.PixelSubmitter(null, hits), store).shouldSubmit());
	}
}
