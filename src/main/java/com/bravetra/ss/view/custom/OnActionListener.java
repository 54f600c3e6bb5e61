/*
 * Callback with no arguments, run when an action happens.
 */
package com.bravetra.ss.view.custom;

public interface OnActionListener {
	void onAction();
}
