/*
 * Shared base for the app's screen activities. A subclass constructor passes a screen name up to
 * the Lua activity and fills a static table mapping dialog names to fragment specs, which the
 * findFragmentEntry override exposes. onCreate registers a receiver for the clear-to-main
 * broadcast and onDestroy unregisters it, so the two must stay paired. Activity results are
 * forwarded to the Facebook singleton for its login flow, and share intents are started in a new
 * task. On tablets with the view panel showing, touch dispatch is filtered so that a tap outside
 * the panel and content only toggles the panel icon.
 */
package com.pelvatix.viewdini;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ToggleButton;

import com.symerex.client.app.android.FragmentSpec;
import com.symerex.client.app.android.LuaActivity;
import com.symerex.lib.facebook.android.FacebookSingleton;
import com.pelvatix.viewdini.dialog.GenericAlertDialog;
import com.pelvatix.viewdini.dialog.AlertErrorDialog;
import com.pelvatix.viewdini.dialog.AlertFatalErrorDialog;
import com.pelvatix.viewdini.dialog.FacebookShareDialog;
import com.pelvatix.viewdini.dialog.MsoPanelAlertDialog;
import com.pelvatix.viewdini.dialog.SharePopupDialog;
import com.pelvatix.viewdini.dialog.ShowTwitterPopupDialog;
import com.pelvatix.viewdini.dialog.TermsConditionFullDialog;
import com.pelvatix.viewdini.dialog.TermsConditionShortDialog;
import com.pelvatix.viewdini.ui.custom.ArrowsHelper;

import java.util.HashMap;
import java.util.Map;

public class BaseActivity extends LuaActivity {
	private static final String LOG_TAG = BaseActivity.class.getSimpleName();

	private BroadcastReceiver clearReceiver;
	private boolean touchInPanel = false;

	/**
	 * Static, so every instance shares one table. Each constructor puts the same nine keys again,
	 * which overwrites the earlier entries rather than adding duplicates.
	 */
	private static Map dialogTypes = new HashMap();

	@Override
	protected final FragmentSpec findFragmentEntry(final String name) {
		// Returns null for any name that the constructor did not register.
		return (FragmentSpec) dialogTypes.get(name);
	}

	public BaseActivity(String name) {
		super(name);
		dialogTypes.put("alert_dialog", new FragmentSpec(GenericAlertDialog.class, "generic_alert_tag"));
		dialogTypes.put("share_alert", new FragmentSpec(SharePopupDialog.class, "share_alert_tag"));
		dialogTypes.put("alert_error", new FragmentSpec(AlertErrorDialog.class, "alert_error_tag"));
		dialogTypes.put("alert_fatal_error", new FragmentSpec(AlertFatalErrorDialog.class, "alert_fatal_error_tag"));
		dialogTypes.put("terms_condition_short", new FragmentSpec(TermsConditionShortDialog.class, "terms_conditions_short_tag"));
		dialogTypes.put("terms_condition_full", new FragmentSpec(TermsConditionFullDialog.class, "terms_conditions_full_tag"));
		dialogTypes.put("mso_panel_alert", new FragmentSpec(MsoPanelAlertDialog.class, "mso_panel_alert_tag"));
		dialogTypes.put("show_twitter_popup", new FragmentSpec(ShowTwitterPopupDialog.class, "show_twitter_popup_tag"));
		dialogTypes.put("facebook_share_dialog", new FragmentSpec(FacebookShareDialog.class, "facebook_share_dialog_tag"));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarded after the parent has handled it. The singleton acts only on its own request
		// code, and only once a Facebook session exists.
		FacebookSingleton.getInstance().onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		// Share intents get FLAG_ACTIVITY_NEW_TASK before launch. A null action simply fails this
		// equals test.
		if (Intent.ACTION_SEND.equals(intent.getAction())) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}

		super.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Registered here and unregistered in onDestroy. Unregistering a receiver that was never
		// registered throws, so these two calls must stay paired.
		clearReceiver = new FinishActivityReceiver(this);
		IntentFilter iF = new IntentFilter();
		iF.addAction("com.pelvatix.viewdini.clearToMain");
		registerReceiver(clearReceiver, iF);
	}

	@Override
	protected void onPause() {
		super.onPause();
		ArrowsHelper.dismiss();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(clearReceiver);
	}

	/**
	 * Only on tablets with the view panel shown. A down inside the view panel or content layout
	 * starts a gesture that is passed through. A down elsewhere toggles the panel icon and returns
	 * true without dispatching. Later events pass only within a gesture that started
	 * inside.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Starts true, so on the swallowed paths the caller sees the event as consumed even though
		// no view received it. These are a down outside both areas, or a later event outside a
		// gesture.
		boolean isHandled = true;

		View viewPanel = findViewById(R.id.view_panel);
		// Off tablets, with no view panel, or with the panel hidden, every event goes straight to
		// normal dispatch in the final else.
		if (VideoPortalApp.isTablet && viewPanel != null && viewPanel.isShown()) {
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				int[] viewPanelLoc = new int[2];
				viewPanel.getLocationOnScreen(viewPanelLoc);
				// Example: a panel at screen (100, 50) sized 300x200 gives the rect from 100,50 to
				// 400,250. Rect.contains includes the left and top edges but excludes the right
				// and bottom, so a down at (400, 100) counts as outside.
				Rect viewRect = new Rect(viewPanelLoc[0], viewPanelLoc[1],
						viewPanelLoc[0] + viewPanel.getWidth(),
						viewPanelLoc[1] + viewPanel.getHeight());
				if (viewRect.contains((int) ev.getX(), (int) ev.getY())) {
					// The flag is set only on down. Up and cancel clear it; other events pass while
					// it is set and are swallowed otherwise.
					touchInPanel = true;
				}
				// A down inside the content layout also starts a passed-through gesture, so either
				// area is enough. The flag is not reset on a down, so a down that arrives while it
				// is still set passes through even outside both areas.
				View contentLayout = findViewById(R.id.content_layout);
				if (contentLayout != null) {
					viewPanelLoc = new int[2];
					contentLayout.getLocationOnScreen(viewPanelLoc);
					viewRect = new Rect(viewPanelLoc[0], viewPanelLoc[1],
							viewPanelLoc[0] + contentLayout.getWidth(),
							viewPanelLoc[1] + contentLayout.getHeight());
					if (viewRect.contains((int) ev.getX(), (int) ev.getY())) {
						touchInPanel = true;
					}
				}

				if (touchInPanel) {
					isHandled = super.dispatchTouchEvent(ev);
				} else {
					// Outside both areas the down is not dispatched at all. Instead the panel
					// icon's checked state flips and the caller sees true.
					ToggleButton viewIcon = (ToggleButton) findViewById(R.id.view_panel_icon);
					if (viewIcon != null) {
						viewIcon.setChecked(!viewIcon.isChecked());
					}
				}
			} else if (ev.getAction() == MotionEvent.ACTION_UP && touchInPanel) {
				touchInPanel = false;
				isHandled = super.dispatchTouchEvent(ev);
			} else if (ev.getAction() == MotionEvent.ACTION_MOVE && touchInPanel) {
				isHandled = super.dispatchTouchEvent(ev);
			} else if (touchInPanel) {
				// Other actions within a gesture, such as pointer down, pointer up and cancel, are
				// passed on. The flag stays set unless the masked action is a cancel.
				touchInPanel = ev.getActionMasked() != MotionEvent.ACTION_CANCEL;
				isHandled = super.dispatchTouchEvent(ev);
			} else {
				// Outside a gesture, anything other than a down is swallowed and the flag stays
				// false.
				touchInPanel = false;
			}
		} else {
			isHandled = super.dispatchTouchEvent(ev);
		}

		return isHandled;
	}

}
