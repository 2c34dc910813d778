package com.pelvatix.viewdini.ui.custom;

import android.view.View;

/**
 * Passes a click on a CustomFacedButton to its delegate.
 */
final class AesDecryptor implements View.OnClickListener {
	final CustomFacedButton button;

	AesDecryptor(CustomFacedButton button) {
		this.button = button;
	}

	public final void onClick(View view) {
		if (button.delegate != null) {
			button.delegate.clear();
		}
	}
}
