/*
 * Tests a5 with two Param objects, one stored in an e4 under "userIdParam" and one given to a5
 * directly. Each Param counts its calls to a(z4) and returns a fixed answer.
 */
package com.amazon.device.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class a5Test {
	/** An ID parameter that counts its calls and answers as set. */
	static class Param extends o0 {
		final boolean adds;
		int calls;

		Param(boolean adds) {
			this.adds = adds;
		}

		@Override
		public boolean a(z4 request) {
			calls++;
			return adds;
		}
	}

	/**
	 * A null userId puts null under the key, which the second test uses.
	 */
	private static boolean populate(Param userId, Param adId) {
		e4 settings = new e4();
		settings.put("userIdParam", userId);
		return new a5(settings, adId).a(new z4());
	}

	@Test
	public void fallsBackToTheAdIdParameter() {
		// A user-id Param answering false leads to one call on each; one answering true leaves the
		// other Param uncalled, and both results are true.
		Param userId = new Param(false), adId = new Param(true);
		assertTrue(populate(userId, adId));
		assertEquals(1, userId.calls);
		assertEquals(1, adId.calls);

		Param addingUserId = new Param(true), untriedAdId = new Param(true);
		assertTrue(populate(addingUserId, untriedAdId));
		assertEquals(0, untriedAdId.calls);
	}

	@Test
	public void doesNotTryTheSameParameterTwice() {
		Param adId = new Param(false);
		// With no user-id entry, the other Param is called exactly once and its false is the
		// result.
		assertFalse(populate(null, adId));
		assertEquals(1, adId.calls);
	}
}
