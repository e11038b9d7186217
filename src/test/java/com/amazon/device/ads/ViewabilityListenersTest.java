/*
 * Checks the two viewability listeners: the fetch listener fetches JavaScript only on a ready
 * configuration, and each focus listener asks its observer for an evaluation on every focus
 * change.
 */
package com.amazon.device.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;

import android.view.ViewTreeObserver;

import org.junit.Test;

public class ViewabilityListenersTest {
	@Test
	public void javascriptIsFetchedOnlyWhenConfigurationIsReady() {
		ViewabilityJavascriptFetcher fetcher = new ViewabilityJavascriptFetcher();
		RecordingLogger logger = new RecordingLogger();
		ViewabilityFetchListener listener = new ViewabilityFetchListener(fetcher, logger.factory());
		// A failed configuration logs one warning and fetches nothing; only the ready call leads
		// to a fetch.
		listener.onConfigurationFailed();
		assertEquals(0, fetcher.getFetchCount());
		assertEquals(1, logger.warnLines.size());
		listener.onConfigurationReady();
		assertEquals(1, fetcher.getFetchCount());
	}

	@Test
	public void everyFocusChangeAsksForAnEvaluation() {
		ViewabilityFocusListenerFactory factory = new ViewabilityFocusListenerFactory();
		ViewabilityObserver observer = new ViewabilityObserver();
		ViewTreeObserver.OnGlobalFocusChangeListener listener = factory.createFocusListener(observer);
		// Each createFocusListener call returns a new listener, even for the same observer.
		assertNotSame(listener, factory.createFocusListener(observer));
		listener.onGlobalFocusChanged(null, null);
		listener.onGlobalFocusChanged(null, null);
		// Two focus changes give two evaluations, and the last one is passed false.
		assertEquals(2, observer.getEvaluationCount());
		assertFalse(observer.getLastArgument());
	}
}
