package com.pelvatix.viewdini.ui.custom;

import android.view.View;

/**
 * Passes a click on a CustomFacedButton to its delegate.
 */
final class FacedButtonClickListener implements View.OnClickListener {
	final CustomFacedButton button;

	FacedButtonClickListener(CustomFacedButton button) {
		this.button = button;
	}

	public final void onClick(View view) {
		if (button.delegate != null) {
			button.delegate.clear();
		}
	}
}
