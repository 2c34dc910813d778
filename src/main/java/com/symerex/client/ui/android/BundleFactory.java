package com.symerex.client.ui.android;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.symerex.client.sys.Function;

/**
 * Inflates a layout if needed and binds its views to a ViewBundle.
 */
final class BundleFactory implements Function {

	/** The host. */
	final ViewBundle host;

	/** The context. */
	final Context context;

	/**
	 * Instantiates a new bundle factory.
	 *
	 * @param host view bundle
	 * @param context the context
	 */
	BundleFactory(ViewBundle host, Context context) {
		this.host = host;
		this.context = context;
	}

	/**
	 * Apply.
	 *
	 * @param args the view (may be null) and the layout id
	 * @return the binder of the root view
	 */
	@Override
	public final Object apply(Object[] args) {
		// inflate views if null is passed in
		View target = (View) args[0];
		int layoutId = ((Integer) args[1]).intValue();
		// A null view means the layout is inflated with no parent. The result is a detached root,
		// so an unnamed root view binds as "main".
		if (target == null) {
			target = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(layoutId, null);
		}
		LuaViewBinder bridge;
		if (target instanceof ViewGroup) {
			bridge = host.bindGroup((ViewGroup) target);
		} else {
			bridge = host.getOrCreateHandler(target);
		}
		// Device buttons are registered after binding, so they replace any bound views that have
		// the same names.
		host.registerDeviceButtons();
		return bridge;
	}
}
