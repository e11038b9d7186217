// Stand-in for Unity Ads' UnityAds: the two enums the project reads (how a show finished, and the
// kinds of error the listener is told of), the no-fill switch of this stand-in, and how its shows
// finish.
package com.unity3d.ads;

public final class UnityAds {
	/** Set by a test: initialisation then reports an error and no placement gets ready. */
	public static boolean noFill;
	/** Set by a test: how each show finishes. */
	public static FinishState showFinish = FinishState.COMPLETED;

	public enum FinishState {
		ERROR,
		SKIPPED,
		COMPLETED
	}

	public enum UnityAdsError {
		NOT_INITIALIZED,
		INITIALIZE_FAILED,
		INVALID_ARGUMENT,
		VIDEO_PLAYER_ERROR,
		INIT_SANITY_CHECK_FAIL,
		AD_BLOCKER_DETECTED,
		FILE_IO_ERROR,
		DEVICE_ID_ERROR,
		SHOW_ERROR,
		INTERNAL_ERROR
	}

	private UnityAds() {}
}
