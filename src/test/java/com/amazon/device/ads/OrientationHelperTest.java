/*
 * Checks OrientationHelper.getRotationIndex against combinations of configuration orientation and
 * display rotation. It shows that the device's natural orientation picks a row of four values, and
 * the rotation picks the entry in that row.
 */
package com.amazon.device.ads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Surface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDisplay;

@RunWith(RobolectricTestRunner.class)
public class OrientationHelperTest {
	/**
	 * Sets the shadow display's rotation and copies the app configuration with the wanted
	 * orientation. It then passes a context built from that copy, so only these two inputs change
	 * between calls.
	 */
	private static int index(int orientation, int rotation) {
		shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(rotation);
		Context app = RuntimeEnvironment.getApplication();
		Configuration config = new Configuration(app.getResources().getConfiguration());
		config.orientation = orientation;
		return OrientationHelper.getRotationIndex(app.createConfigurationContext(config), new BuildInfo());
	}

	@Test
	public void rowFollowsNaturalOrientation() {
		// natural portrait: row {1, 0, 9, 8}
		assertEquals(1, index(Configuration.ORIENTATION_PORTRAIT, Surface.ROTATION_0));
		// Landscape at ROTATION_90 (1) still means natural portrait, so the result is row[1] = 0;
		// ROTATION_270 (3) gives row[3] = 8.
		assertEquals(0, index(Configuration.ORIENTATION_LANDSCAPE, Surface.ROTATION_90));
		assertEquals(8, index(Configuration.ORIENTATION_LANDSCAPE, Surface.ROTATION_270));
		// natural landscape: row {0, 9, 8, 1}
		assertEquals(0, index(Configuration.ORIENTATION_LANDSCAPE, Surface.ROTATION_0));
		// Portrait at ROTATION_90 means natural landscape, so row {0, 9, 8, 1}[1] = 9;
		// ROTATION_180 (2) gives row[2] = 8.
		assertEquals(9, index(Configuration.ORIENTATION_PORTRAIT, Surface.ROTATION_90));
		assertEquals(8, index(Configuration.ORIENTATION_LANDSCAPE, Surface.ROTATION_180));
	}
}
