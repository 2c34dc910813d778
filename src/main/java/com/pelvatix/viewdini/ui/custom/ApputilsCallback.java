package com.pelvatix.viewdini.ui.custom;

import android.view.View;

/**
 * Passes a click on a CustomFacedImageButton to its delegate.
 */
final class ApputilsCallback implements View.OnClickListener {
	final CustomFacedImageButton button;

	ApputilsCallback(CustomFacedImageButton button) {
		this.button = button;
	}

	public final void onClick(View view) {
		if (button.delegate != null) {
			button.delegate.clear();
		}
	}
}
