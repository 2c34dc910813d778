/*
 * Moves focus to the given MobiEditText each time the runnable is executed.
 */
package com.pelvatix.viewdini.ui;

final class FocusRequestRunnable implements Runnable {
	final MobiEditText editText;

	FocusRequestRunnable(MobiEditText mobieditttext) {
		editText = mobieditttext;
	}

	public final void run() {
		editText.requestFocus();
	}

}
