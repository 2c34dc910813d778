/*
 * Base for platform DialogFragments driven by Lua. onCreate reads the "name" and "isDialog"
 * arguments to decide whether the fragment appears as a dialog window. When a script name is set,
 * it also loads that module and passes its onCreate handler a table merged from saved state, the
 * intent's URI and the arguments. onCreateView inflates the layout named by layoutName and wraps
 * it in a ViewBundle on the first call, scheduling the pending tab's onOpen with it. Later calls
 * rebind the existing ViewBundle. Cancelling schedules the pending tab's onCreate function.
 */
package com.symerex.client.app.android;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.symerex.client.luaj.UiLib;
import com.symerex.client.ui.android.TabSpec;
import com.symerex.client.ui.android.ViewBundle;

import org.luaj.vm2.ab;

/**
 * This abstract class manages Lua Modules that display views attached to fragments.
 */
public abstract class LuaDialogFragment extends DialogFragment implements LuaDialog {

    // The script that will be loaded to initialize the fragment
    final String scriptName = null;
    // The layout that displays views in the fragment
    String layoutName = null;
    // The reference to the loaded module
    org.luaj.vm2.s module;
    /**
     * Hosting application, cast from the activity in onCreate. It supplies the Lua state, the
     * engine and the UI manager whose pendingTabs map is keyed by dialogName.
     */
    MobiCsiApplication app;
    /**
     * Built on the first onCreateView and kept afterwards, so a re-created view is rebound instead
     * of being rebuilt and populated again by onOpen.
     */
    private ViewBundle viewHelper;
    /**
     * Taken from the "name" argument and used as the key into uiManager.pendingTabs for onOpen and
     * onCreate. When it is null, both lookups are skipped.
     */
    private String dialogName;
    /**
     * Taken from the "isDialog" argument, and false when there are no arguments. getShowsDialog
     * reports this value.
     */
    private boolean isDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Activity activity = this.getActivity();
        app = (MobiCsiApplication) activity.getApplication();
        Bundle arguments = getArguments();
        if (scriptName != null) {
            module = app.luaState.h("require").a((org.luaj.vm2.s) org.luaj.vm2.s.i(scriptName));
            if (module != null) {
                module.a("__native", org.luaj.vm2.s.b(activity));
                // Merge order is saved state, then the intent URI under "url", then the arguments,
                // so later sources win. Example: saved url "a", intent "b" and argument "c" give
                // "c".
                Bundle bundle = savedInstanceState == null ? new Bundle() : savedInstanceState;
                Uri uri = activity.getIntent().getData();
                if (uri != null)
                    bundle.putString("url", uri.toString());
                if (arguments != null)
                    bundle.putAll(arguments);
                app.invokeHandler("onCreate", module, MobiCsiApplication.toLuaTable(bundle));
            }
        }
        // These are read outside the module branch, so they are set even when no script is loaded.
        dialogName = arguments != null ? arguments.getString("name") : null;
        isDialog = arguments != null ? arguments.getBoolean("isDialog") : false;
        // Tells the base DialogFragment whether to host the view in a dialog window or embed it
        // like a plain fragment.
        setShowsDialog(isDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout is looked up by name through reflection on the app's R.layout class. A
        // missing name yields id 0.
        int id = MobiCsiApplication.getResourceId(this.getActivity(), "layout", layoutName);
        View view = inflater.inflate(id, container, false);
        if (app != null && module != null) {
            app.invokeHandler("onViewCreated", module, UiLib.createElement(viewHelper));
        }
        // if previously the viewHelper was created then bind it to the new view
        if (viewHelper == null) {
            if (view != null) {
                viewHelper = new ViewBundle(this.getActivity().getApplicationContext(), app.engine, view, layoutName);
                // call onOpen of the tab spec to populate the view
                if (dialogName != null) {
                    // The cast requires pendingTabs to hold a TabSpec under dialogName. onOpen is
                    // queued on the engine scheduler through invokeFunction rather than called
                    // inline.
                    org.luaj.vm2.j onOpen = ((TabSpec) app.uiManager.pendingTabs.get(dialogName)).onOpen;
                    app.invokeFunction(onOpen, null, org.luaj.vm2.s.a((org.luaj.vm2.s) org.luaj.vm2.s.b(true), (ab) UiLib.createElement(viewHelper)));
                }
            }
        } else {
            // A newly inflated view for an existing fragment is handed to the same ViewBundle, and
            // onOpen is not called again.
            viewHelper.bindView(view);
        }
        return view;
    }

    @Override
    public boolean getShowsDialog() {
        // Returns the flag derived from the arguments rather than the base class's own state.
        return isDialog;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        System.out.println("ONATTACH " + this + ", activity=" + activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        System.out.println("DETATCH " + this);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (dialogName != null) {
            // Runs when the dialog is cancelled, for example by the back key or a touch outside
            // it. The tab's onCreate function is queued with no self and no argument.
            org.luaj.vm2.j onCreate = ((TabSpec) app.uiManager.pendingTabs.get(dialogName)).onCreate;
            app.invokeFunction(onCreate, null, null);
        }
    }
}
