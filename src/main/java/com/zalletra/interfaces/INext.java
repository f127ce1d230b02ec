/*
 * Callback interface for advancing a flow to its next step.
 */
package com.zalletra.interfaces;

public interface INext {
	
	public void handleNext(); //下一步
}
