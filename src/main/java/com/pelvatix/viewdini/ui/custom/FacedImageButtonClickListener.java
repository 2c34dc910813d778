package com.pelvatix.viewdini.ui.custom;

import android.view.View;

/**
 * Passes a click on a CustomFacedImageButton to its delegate.
 */
final class FacedImageButtonClickListener implements View.OnClickListener {
	final CustomFacedImageButton button;

	FacedImageButtonClickListener(CustomFacedImageButton button) {
		this.button = button;
	}

	public final void onClick(View view) {
		if (button.delegate != null) {
			button.delegate.clear();
		}
	}
}
