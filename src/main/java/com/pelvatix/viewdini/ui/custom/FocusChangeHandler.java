package com.pelvatix.viewdini.ui.custom;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows the soft keyboard when a CustomEditText gains focus and hides it when it loses focus.
 */
final class FocusChangeHandler implements View.OnFocusChangeListener {
	final CustomEditText editText;

	FocusChangeHandler(CustomEditText editText) {
		this.editText = editText;
	}

	public final void onFocusChange(View view, boolean hasFocus) {
		InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (hasFocus) {
			imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
		} else {
			imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
