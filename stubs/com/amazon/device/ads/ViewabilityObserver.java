// Stand-in for the Amazon Mobile Ads SDK's ViewabilityObserver. The evaluation itself is not part of
// these pieces: each request for one is counted with its argument.
package com.amazon.device.ads;

class ViewabilityObserver {
	private int evaluationCount;
	private Boolean lastArgument;

	void evaluateViewability(boolean argument) {
		evaluationCount++;
		lastArgument = argument;
	}

	int getEvaluationCount() {
		return evaluationCount;
	}

	Boolean getLastArgument() {
		return lastArgument;
	}
}
