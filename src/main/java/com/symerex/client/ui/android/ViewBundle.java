/*
 * Builds the view binders for one layout: buildRoot hands the layout id to BundleFactory on the UI
 * thread, which inflates the layout when no view is given, walks the view tree through bindGroup,
 * bindView and getOrCreateHandler, and returns the root binder. Each named view gets one
 * LuaViewBinder in handlers, keyed by its resource id name. Four device-button binders without
 * views are added under fixed keys, and the key and menu dispatchers call their click callbacks.
 * The layout's changing configurations are recorded so onConfigurationChanged can re-inflate when
 * the resources it depends on change.
 */
package com.symerex.client.ui.android;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.symerex.client.luaj.RowListener;
import com.symerex.client.sys.AppComponents;
import com.symerex.client.ui.PropertyAccess;
import com.symerex.client.ui.ViewHost;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

/**
 * The Class ViewBundle holds the view binders of an inflated layout.
 */
public final class ViewBundle implements ViewHost {
	public LuaViewBinder root;

	public String styleId;
	/**
	 * Copied from TypedValue.changingConfigurations of the layout resource in buildRoot and tested
	 * against incoming diffs in onConfigurationChanged.
	 */
	public int configChanges;

	/**
	 * The position of each key matters: buildRoot and registerDeviceButtons use index 0 for back,
	 * 1 for home, 2 for menu and 3 for search.
	 */
	public static final List deviceButtonKeys = Arrays
	        .asList(new String[] { "device_btn_back", "device_btn_home",
	                "device_btn_menu", "device_btn_srch" });

	/**
	 * View name to binder; the root may be stored as "main", and the device buttons and menu items
	 * share this table.
	 */
	final Hashtable handlers = new Hashtable();
	public LuaViewBinder backButton;
	public LuaViewBinder homeButton;
	public LuaViewBinder menuButton;
	public LuaViewBinder searchButton;

	final Context context;
	final AppComponents host;
	final Resources resources;

	public final String name;
	protected UiListener listener;

	/**
	 * The fields must be set before buildRoot runs, because BundleFactory calls back into
	 * getOrCreateHandler, which reads context, host and listener.
	 */
	private ViewBundle(Context context, AppComponents host,
	        View layout, String styleName, UiListener listener) {
		this.context = context;
		this.host = host;
		resources = context.getResources();
		name = styleName;
		this.listener = listener;
		root = buildRoot(context, layout, name);
	}

	ViewBundle(Context context, AppComponents host,
	        String styleName, UiListener listener) {
		this(context, host, null, styleName, listener);
	}

	ViewBundle(Context context, AppComponents host,
	        String styleName) {
		this(context, host, null, styleName);
	}

	public ViewBundle(Context context, AppComponents host,
	        View layout, String styleName) {
		this(context, host, layout,  styleName,  null);

	}

	@Override
	public final String toString() {
		return name + "<" + styleId + ">"; 
	}

	public final void onConfigurationChanged(int configDiffs) {
		// On a rebuild, view names already in handlers keep their binders, and getOrCreateHandler
		// rebinds them to the freshly inflated views.
		if (Configuration.needNewResources(configDiffs, configChanges)) {
			// rebuild the views from the layout
			root = this.buildRoot(context, null, name);
		}
	}

	private LuaViewBinder buildRoot(Context context, View view,
	        String layoutName) {
		final int resId = LuaUiHost.getLayoutId(layoutName);
		styleId = "" + resId;
		// The device binders are created only once, so a rebuild keeps them and the callbacks
		// already set on them.
		if (backButton == null) {
			backButton = new LuaViewBinder(context, host, null);
			backButton.chunkName = (String) deviceButtonKeys
			        .get(0);
		}
		if (homeButton == null) {
			homeButton = new LuaViewBinder(context, host, null);
			homeButton.chunkName = (String) deviceButtonKeys
			        .get(1);
		}
		if (menuButton == null) {
			menuButton = new LuaViewBinder(context, host, null);
			menuButton.chunkName = (String) deviceButtonKeys
			        .get(2);
		}
		if (searchButton == null) {
			searchButton = new LuaViewBinder(context, host, null);
			searchButton.chunkName = (String) deviceButtonKeys
			        .get(3);
		}
		try {
			// The call runs BundleFactory.apply with the arguments {view, resId}; a null view
			// makes it inflate resId.
			LuaViewBinder ret = (LuaViewBinder) LuaUiHost.callOnUiThread(
			        new BundleFactory(this, context),
			        new Object[] { view, Integer.valueOf(resId) });
			TypedValue value = new TypedValue();
			// Passing true resolves references, so changingConfigurations describes the final
			// resource.
			resources.getValue(resId, value, true);
			configChanges = value.changingConfigurations;
			return ret;
		} catch (Throwable ex) {
			throw new RuntimeException(
			        "Error creating bundle for " + name, ex);
		}
	}

	public final void bindViews(View[] views) {
		if (views != null) {
			for (int i = 0; i < views.length; ++i) {
				bindView(views[i]);
			}
		}
	}

	protected final LuaViewBinder bindGroup(
	        ViewGroup view) {
		// The group's own binder is created before its children, which are visited from last to
		// first.
		final LuaViewBinder bridge = getOrCreateHandler(view);
		for (int i = view.getChildCount() - 1; i >= 0; --i) {
			bindView(view.getChildAt(i));
		}
		return bridge;
	}

	public final void bindView(View view) {
		if (view instanceof ViewGroup) {
			bindGroup((ViewGroup) view);
		} else {
			getOrCreateHandler(view);
		}
	}

	protected final void registerDeviceButtons() {
		// These puts come after the tree is bound, so a layout view using one of these names is
		// replaced in handlers by the device binder.
		handlers.put(deviceButtonKeys.get(0), backButton);
		handlers.put(deviceButtonKeys.get(1), homeButton);
		handlers.put(deviceButtonKeys.get(2), menuButton);
		handlers.put(deviceButtonKeys.get(3), searchButton);
	}

	final LuaViewBinder getOrCreateHandler(
	        View view) {
		final int viewId = view.getId();
		LuaViewBinder bridge = null;
		String key = (String) LuaUiHost.resourceIdNames
		        .get(viewId);
		// Views without a registered name get no binder. A root inflated with a null parent has no
		// parent, so an unnamed root is still bound as "main", the same fallback
		// LuaListAdapter.bindView uses.
		if (key == null) {
			// a view without a name is bound as "main" only if it
			// has no parent
			if (view.getParent() == null) {
				key = "main";
			} else {
				return bridge;
			}
		}
		// A binder already stored under this name is reused and pointed at the new view instead of
		// being replaced.
		bridge = (LuaViewBinder) handlers.get(key);

		if (bridge == null) {
			// RowListener is tested before AdapterView, so a view implementing both gets a
			// LuaAdapterView.
			if (view instanceof RowListener) {
				bridge = new LuaAdapterView(context, host,
				        view,
				        (String) LuaUiHost.resourceIdNames.get(view.getId()));
			} else if (view instanceof AdapterView) {
				bridge = new AdapterViewBridge(context, host,
				        view,
				        (String) LuaUiHost.resourceIdNames.get(view.getId()));
			} else {
				if (listener == null) {
					bridge = new LuaViewBinder(
					        context,
					        host,
					        view,
					        (String) LuaUiHost.resourceIdNames
					        .get(Integer.valueOf(view
					                .getId())), null);
				} else {
					bridge = new LuaViewBinder(
					        context,
					        host,
					        view,
					        (String) LuaUiHost.resourceIdNames
					        .get(Integer.valueOf(view
					                .getId())),
					        listener);
				}
			}
			handlers.put(key, bridge);
		} else {
			bridge.bindView(view);
		}
		return bridge; // may be null
	}

	public final UiListener getListener() {
		return listener;
	}

	@Override
	public final PropertyAccess getChild(String name) {
		return (PropertyAccess) handlers.get(name);

	}

	@Override
	public final PropertyAccess getRoot() {
		return root;
	}

	@Override
	public final String getTag() {
		return name;
	}

	/**
	 * Tells whether the given key is handled by this bundle.
	 * @param keyCode the key code
	 */
	public final boolean hasKeyHandler(int keyCode) {
		// While LuaUiHost.instance.active is false, back counts as handled even without a
		// callback; home, search and menu need a binder with a clickCallback.
		final boolean mainModal = !LuaUiHost.instance.active;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			return mainModal;
		case KeyEvent.KEYCODE_HOME:
			return homeButton != null
			        && homeButton.clickCallback != null;
		case KeyEvent.KEYCODE_SEARCH:
			return searchButton != null
			        && searchButton.clickCallback != null;
		case KeyEvent.KEYCODE_MENU:
			return menuButton != null
			        && menuButton.clickCallback != null;
		}
		return false;
	}

	public final void dispatchMenuItem(MenuItem item) {
		final String key = (String) LuaUiHost.resourceIdNames
		        .get(item.getItemId());
		// The binder is looked up by the menu item's id name, as stored by registerMenuItem.
		if (key != null) {
			((LuaViewBinder) handlers.get(key)).onClick(null);
		}
	}

	public final boolean dispatchKey(int keyCode) {
		// The checks match hasKeyHandler, so a key reported as handled there is also consumed
		// here.
		final boolean mainModal = !LuaUiHost.instance.active;
		boolean used = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (mainModal) {
				used = true;
				if (backButton != null
				        && backButton.clickCallback != null) {
					backButton.onClick(null);
				}
			}
			break;
		case KeyEvent.KEYCODE_SEARCH:
			if (searchButton != null
			        && searchButton.clickCallback != null) {
				used = true;
				searchButton.onClick(null);
			}
			break;
		case KeyEvent.KEYCODE_HOME:
			if (homeButton != null
			        && homeButton.clickCallback != null) {
				used = true;
				homeButton.onClick(null);
			}
			break;
		case KeyEvent.KEYCODE_MENU:
			if (menuButton != null
			        && menuButton.clickCallback != null) {
				used = true;
				menuButton.onClick(null);
			}
			break;
		}

		return used;
	}

	public final void registerMenuItem(MenuItem item) {
		final String key = (String) LuaUiHost.resourceIdNames
		        .get(item.getItemId());
		// The binder has no view; its chunkName is the item's id name, and it is stored only when
		// that name is known.
		LuaViewBinder binder = new LuaViewBinder(
		        context, host, null);
		binder.chunkName = key;
		if (key != null) {
			handlers.put(key,  binder);
		}
	}
}
