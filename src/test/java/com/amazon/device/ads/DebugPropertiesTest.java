/*
 * Checks that the ad-id and SHA-1 udid debug properties compute their values at each getValue call
 * and not once at construction.
 */
package com.amazon.device.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class DebugPropertiesTest {
	@Test
	public void adIdComesFromEachRequestsParameterData() {
		AdIdDebugProperty property = new AdIdDebugProperty(DebugProperties.getInstance(), new MobileAdsLoggerFactory());
		// The value comes from the ParameterData passed in, so one property instance gives a
		// different id for each request.
		assertEquals("id-1", property.getValue(new AdRequest.ParameterData(new AdvertisingIdentifier("id-1"))));
		assertEquals("id-2", property.getValue(new AdRequest.ParameterData(new AdvertisingIdentifier("id-2"))));
	}

	@Test
	public void sha1UdidIsReadFromTheStoreOnEveryCall() {
		MobileAdsInfoStore store = new MobileAdsInfoStore();
		store.getDeviceInfo().setUdid("first");
		Sha1UdidDebugProperty property = new Sha1UdidDebugProperty(DebugProperties.getInstance(), new MobileAdsLoggerFactory(), store);
		// The argument is null here; changing the udid between calls must change the result, so
		// the hash is read from the store each time.
		String first = property.getValue(null);
		store.getDeviceInfo().setUdid("second");
		assertEquals(store.getDeviceInfo().getUdidSha1(), property.getValue(null));
		assertNotEquals(first, property.getValue(null));
	}
}
