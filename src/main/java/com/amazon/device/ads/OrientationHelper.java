/*
 * Maps the current display rotation to a value from a two-row table, choosing the row from the
 * device's natural orientation. The natural orientation is inferred by comparing the
 * configuration's orientation with the rotation.
 */
package com.amazon.device.ads;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

class OrientationHelper {

	public static int getRotationIndex(Context context, BuildInfo buildInfo) {
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		int screenOrientation = display.getRotation();
		// Row 0 is for devices whose natural orientation is portrait, row 1 for landscape
		int tableSelection = 1;
		Configuration config = context.getResources().getConfiguration();
		boolean naturalOrientationIsPortrait = true;
		// A portrait configuration at rotation 0 or 180, or a landscape one at 90 or 270, means
		// the device is naturally portrait. Any other combination means naturally landscape, and
		// an undefined orientation keeps the portrait default.
		if(config.orientation == Configuration.ORIENTATION_PORTRAIT) {
			if(screenOrientation == Surface.ROTATION_0 || screenOrientation == Surface.ROTATION_180)
				naturalOrientationIsPortrait = true;
			else
				naturalOrientationIsPortrait = false;
		} else if(config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if(screenOrientation == Surface.ROTATION_90 || screenOrientation == Surface.ROTATION_270)
				naturalOrientationIsPortrait = true;
			else
				naturalOrientationIsPortrait = false;
		}
		
		if(naturalOrientationIsPortrait) {
			tableSelection = 0;
		}
		
		// Surface rotation constants run from 0 to 3 and index the column. For example, a
		// naturally landscape device at ROTATION_0 reads row 1, column 0, which is 0.
		return rotationTable[tableSelection][screenOrientation];
	}
	
	private static int [][] rotationTable =
		{{ 1, 0, 9, 8 },
		{ 0, 9, 8, 1 }};
}
