/*
 * Callback that hands a Bundle of values to its receiver.
 */
package com.bravetra.ss.view.custom;

import android.os.Bundle;

public interface OnBundleListener {
	/**
	 * @param bundle 传值参数
	 */
	void onBundle(Bundle bundle);
}
