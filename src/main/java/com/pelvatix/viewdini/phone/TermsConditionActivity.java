/*
 * Terms screen that only passes a fixed screen key to its base class.
 */
package com.pelvatix.viewdini.phone;

import com.pelvatix.viewdini.BaseActivity;

public class TermsConditionActivity extends BaseActivity {

	public TermsConditionActivity() {
		super("settings_terms_screen");
	}

}
