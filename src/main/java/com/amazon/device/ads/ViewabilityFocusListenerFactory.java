package com.amazon.device.ads;

import android.view.View;
import android.view.ViewTreeObserver;

class ViewabilityFocusListenerFactory {
	ViewabilityFocusListenerFactory() {
	}
	
	/**
	 * Each call returns a new listener. Keep this instance to remove it from the ViewTreeObserver
	 * later.
	 */
	public ViewTreeObserver.OnGlobalFocusChangeListener createFocusListener(ViewabilityObserver viewabilityObserver) {
		return new FocusChangeListener(viewabilityObserver);
	}
	
	/**
	 * FocusChangeListener to notify viewabilityObserver whenever a global focus event occurs.
	 * We notify viewabilityObserver regardless of which view is focused.
	 */
	private class FocusChangeListener implements ViewTreeObserver.OnGlobalFocusChangeListener {
		
		private final ViewabilityObserver viewabilityObserver;
		
		public FocusChangeListener(ViewabilityObserver viewabilityObserver) {
			this.viewabilityObserver = viewabilityObserver;
		}
		
		@Override
		public void onGlobalFocusChanged(View oldFocus, View newFocus) {
			viewabilityObserver.evaluateViewability(false);
		}
	}
}
