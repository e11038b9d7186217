/*
 * Builds an a1 from the given accessor and a new p2 interactor.
 */
package com.amazon.device.ads;

public class b1 implements b0 {
	
	@Override
	public a0 a(h adControlAccessor) {
		p2 javascriptInteractor = new p2();
		return new a1(adControlAccessor, javascriptInteractor);
	}
	
}
