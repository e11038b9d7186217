package com.amazon.device.ads;

/**
 * Populates ID parameters that shouldn't change between requests. The user ID parameter
 * is tried first; if it adds nothing, the advertising ID parameter is tried.
 */
class a5 {
	private final e4 a;
	private final o0 c;
	private l4 b;

	public a5() {
		this(e4.m(), new o0());
	}

	a5(final e4 settings, final o0 adIdParam) {
		this.a = settings;
		this.c = adIdParam;
	}

	/**
	 * Resolved once on first use and cached. c is passed along with the "userIdParam" key.
	 */
	private void b() {
		if (b == null) {
			b = a.p("userIdParam",
					c, l4.class);
		}
	}

	/**
	 * Populates the given web request with an ID parameter.
	 *
	 * @param webRequest The web request to populate.
	 *
	 * @return True if an ID was added to the web request. False otherwise.
	 */
	public boolean a(final z4 webRequest) {
		b();

		boolean paramPopulated = b.a(webRequest);
		// Skip the fallback when b is c itself, so the same parameter isn't tried twice on one
		// request.
		if (!paramPopulated && b != c) {
			paramPopulated = c.a(webRequest);
		}

		return paramPopulated;
	}
}
