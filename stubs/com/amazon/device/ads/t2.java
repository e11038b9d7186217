// Stand-in for one of the Amazon Mobile Ads SDK's bridges (obfuscated t2): keeps the accessor and
// the Javascript interactor it is made with.
package com.amazon.device.ads;

class t2 implements a0 {
	private final h adControlAccessor;
	private final p2 javascriptInteractor;

	t2(h adControlAccessor, p2 javascriptInteractor) {
		this.adControlAccessor = adControlAccessor;
		this.javascriptInteractor = javascriptInteractor;
	}
}
