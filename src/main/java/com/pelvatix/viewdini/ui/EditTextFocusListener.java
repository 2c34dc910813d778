/*
 * Shows the soft keyboard for a MobiEditText when it gains focus and hides it when focus is lost,
 * but only while a boolean resource is true; otherwise focus changes leave the keyboard as it is.
 */
package com.pelvatix.viewdini.ui;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class EditTextFocusListener implements View.OnFocusChangeListener {
	final MobiEditText editText;

	EditTextFocusListener(MobiEditText mobieditttext) {
		editText = mobieditttext;
	}

	public final void onFocusChange(View view, boolean flag) {
		InputMethodManager inputmethodmanager = (InputMethodManager) editText
			.getContext().getSystemService(
				"input_method");
		if (editText.getResources().getBoolean(0x7f050000)) {
			if (flag)
				inputmethodmanager.showSoftInput(editText, 1);
			else
				inputmethodmanager.hideSoftInputFromWindow(editText
					.getWindowToken(), 2);
		}
	}

}
