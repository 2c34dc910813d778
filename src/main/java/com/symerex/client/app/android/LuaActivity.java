package com.symerex.client.app.android;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.symerex.client.luaj.UiLib;
import com.symerex.client.ui.android.LuaUiHost;
import com.symerex.client.ui.android.TabSpec;
import com.symerex.client.ui.android.ViewBundle;

import java.util.Hashtable;

/**
 * A screen whose layout has the screen's name and whose views Lua binds through the ui library.
 * Lua opens it by name (ui.loadshow), gets its element in the pending spec's onOpen, and opens
 * dialogs from it (ui.alert) as the fragments findFragmentEntry names.
 */
public abstract class LuaActivity extends FragmentActivity {

    /** What each screen kept with retainState, by screen name. */
    private static final Hashtable savedStates = new Hashtable();

    final String screenName;
    FragmentManagerAdapter fragmentHelper;
    protected MobiCsiApplication app;
    protected ViewBundle bundle;
    private ExitReceiver exitReceiver;

    public LuaActivity(String screenName) {
        this.screenName = screenName;
    }

    /** The dialog or fragment shown under name, or null for a screen. */
    protected FragmentSpec findFragmentEntry(String name) {
        return null;
    }

    /** Views beside the layout (pages and the like) that Lua binds too. */
    public View[] inflateViews(LayoutInflater inflater) {
        return null;
    }

    /** The state retainState keeps when this screen starts another. */
    protected Object createAppData() {
        return null;
    }

    protected Object getSavedState() {
        return savedStates.get(screenName);
    }

    final void retainState() {
        Object data = createAppData();
        if (data != null) {
            savedStates.put(screenName, data);
        }
    }

    /** Without a fragment helper, the host's own dialog is the one to dismiss. */
    static boolean canGoBack() {
        LuaUiHost host = LuaUiHost.getInstance();
        if (host == null) {
            return false;
        }
        host.dismissDialog();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (MobiCsiApplication) getApplication();
        if (!app.isInitialized()) {
            app.handler.dispatchMessage(app.handler.obtainMessage(1024, this));
        }
        app.uiManager.attach(this);
        fragmentHelper = new SupportFragmentManager(this);
        exitReceiver = new ExitReceiver(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(exitReceiver, new IntentFilter("com.symerex.app.exit"));

        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(MobiCsiApplication.getResourceId(this, "layout", screenName), null);
        bundle = new ViewBundle(this, app.engine, layout, screenName);
        bundle.bindViews(inflateViews(inflater));
        app.uiManager.tabs.put(screenName, bundle);
        setContentView(layout);

        TabSpec spec = pendingSpec();
        if (spec != null && spec.onCreate != null) {
            // as the dialog fragments do for their modules: self.__native is this screen (ui.navigate)
            org.luaj.vm2.o self = new org.luaj.vm2.o();
            self.a("__native", org.luaj.vm2.s.b(this));
            Bundle state = new Bundle();
            if (getIntent().getData() != null) {
                state.putString("url", getIntent().getDataString());
            }
            app.invokeFunction(spec.onCreate, self, MobiCsiApplication.toLuaTable(state));
        }
        if (spec != null && spec.onOpen != null) {
            app.invokeFunction(spec.onOpen, null,
                    org.luaj.vm2.s.a((org.luaj.vm2.s) org.luaj.vm2.s.b(true), (org.luaj.vm2.ab) UiLib.createElement(bundle)));
        }
    }

    /**
     * The spec ui.loadshow queued for this screen, under the name Lua opened it by: the app keeps
     * that name as the intent's data (settings_about_activity opens the settings_about_screen).
     */
    private TabSpec pendingSpec() {
        String opened = getIntent().getDataString();
        TabSpec spec = opened == null ? null : (TabSpec) app.uiManager.pendingTabs.get(opened);
        return spec != null ? spec : (TabSpec) app.uiManager.pendingTabs.get(screenName);
    }

    @Override
    protected void onResume() {
        super.onResume();
        app.uiManager.attach(this);
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(exitReceiver);
        TabSpec spec = pendingSpec();
        if (isFinishing() && spec != null && spec.onClose != null) {
            app.invokeFunction(spec.onClose, null, null);
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        app.uiManager.onActivityResult(requestCode, resultCode, data);
    }

    /** Back, home, menu and search go to the buttons Lua bound for them, when it bound them. */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (bundle != null && bundle.hasKeyHandler(keyCode)) {
            return bundle.dispatchKey(keyCode);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A name findFragmentEntry knows becomes that fragment, shown as a dialog or put in its
     * container; any other name is a screen the app opens.
     */
    public final void showFragment(String name, boolean isDialog) {
        FragmentSpec spec = findFragmentEntry(name);
        if (spec == null) {
            runOnUiThread(new OpenUrlTask(this, app, name));
            return;
        }
        final LuaDialog fragment;
        try {
            fragment = (LuaDialog) spec.getFragmentClass().newInstance();
        } catch (Exception e) {
            app.engine.platform.log("showFragment " + name, e);
            return;
        }
        Bundle arguments = new Bundle();
        arguments.putString("name", name);
        arguments.putBoolean("isDialog", isDialog);
        fragment.setArguments(arguments);
        if (isDialog) {
            runOnUiThread(new ShowDialogTask(this, fragment));
            return;
        }
        if (spec.isResetBackStack()) {
            fragmentHelper.popBackStackImmediate();
        }
        FragmentTransactionAdapter transaction = fragmentHelper.beginTransaction()
                .replace(spec.getContainerId(), fragment, spec.getFragmentTag());
        if (spec.isAddToBackStack()) {
            transaction.addToBackStack();
        }
        transaction.commit();
    }

    /** ui.alert(nil): the open dialog goes. */
    public final void refreshUi() {
        runOnUiThread(new DismissDialogTask(this));
    }

    /** ui.navigate: a url is opened by the app, any other table as an intent. */
    public final void navigateUrl(org.luaj.vm2.o table) {
        org.luaj.vm2.s url = table.h("url");
        if (url.o_()) {
            runOnUiThread(new OpenUrlTask(this, app, url.f_()));
        } else {
            runOnUiThread(new StartIntentTask(this, app, table));
        }
    }
}
