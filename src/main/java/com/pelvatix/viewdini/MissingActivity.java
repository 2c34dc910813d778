/*
 * Builds its entire view in code, with no layout resource and no device checks. A FrameLayout
 * filling the window holds one TextView that also fills it. The text's large style and centre
 * gravity place the fixed message in the middle of the screen.
 */
package com.pelvatix.viewdini;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.TextView;

/*
 * Shown when a requested activity is missing. Extends Activity instead of BaseActivity.
 */
public class MissingActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		FrameLayout flLayout = new FrameLayout(this);
		flLayout.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		TextView textView = new TextView(this);
		textView.setTextAppearance(this, android.R.style.TextAppearance_Large);
		textView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		textView.setText("Yikes!  It seems the the activity you are looking for is missing.");
		textView.setGravity(Gravity.CENTER);
		flLayout.addView(textView);
		
		setContentView(flLayout);
	}
}
