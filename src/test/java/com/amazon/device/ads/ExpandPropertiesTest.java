/*
 * Checks ExpandProperties' JSON round trip: fromJson leaves fields alone when their key is
 * missing, and a new instance serialises its defaults.
 */
package com.amazon.device.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

public class ExpandPropertiesTest {
	@Test
	public void fromJsonKeepsValuesWhoseKeyIsAbsent() throws Exception {
		ExpandProperties p = new ExpandProperties();
		p.setWidth(320);
		p.setUseCustomClose(true);
		// The JSON holds neither width nor useCustomClose, so the values set above must survive.
		p.fromJson(new JSONObject("{\"height\":50,\"isModal\":false}"));
		assertEquals(320, p.getWidth());
		assertEquals(50, p.getHeight());
		assertTrue(p.getUseCustomClose());
	}

	@Test
	public void toJsonWritesIsModalTrue() throws Exception {
		// Defaults of a new instance: isModal is written as true and width as -1.
		JSONObject json = new ExpandProperties().toJson();
		assertTrue(json.getBoolean("isModal"));
		assertEquals(-1, json.getInt("width"));
	}
}
