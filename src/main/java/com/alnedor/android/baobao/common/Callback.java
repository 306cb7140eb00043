/*
 * Declares one no-argument hook, onDone, that returns nothing.
 */
package com.alnedor.android.baobao.common;

public interface Callback {
	void onDone();
}
