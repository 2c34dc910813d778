/*
 * Support-library counterpart of LuaDialogFragment, with the same argument handling, module
 * loading and view binding, plus its own show, url tracking and style helpers. show adds the
 * fragment to the support manager under the given tag with no container, so the adapter passed in
 * must be a SupportFragmentManager. createView returns null when no layout name is set. The url,
 * taken from the merged arguments or from setUrl, is forwarded to the module's onUpdate handler
 * once app and module exist.
 */
package com.symerex.client.app.android;

import android.app.Activity;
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
 * This abstract class manages Lua Modules that display views attached to support-library fragments.
 */
public abstract class LuaSupportDialogFragment extends android.support.v4.app.DialogFragment implements LuaDialog {

    /**
     * The layout that displays views in the fragment.
     */
    String layoutName;

    /**
     * The script that will be loaded to initialize the fragment.
     */
    final String scriptName = null;
    /**
     * The reference to the loaded module
     */
    org.luaj.vm2.s module;
    MobiCsiApplication app;
    private ViewBundle viewHelper;
    private String dialogName;
    private boolean isDialog;

    /**
     * The framework needs a public no-argument constructor to re-create the fragment. This one
     * leaves layoutName null, so createView yields no view.
     */
    public LuaSupportDialogFragment() {
        this(null);
    }

    /**
     * Subclasses pass their layout resource name here. createView resolves it by name against the
     * app's R.layout class.
     */
    public LuaSupportDialogFragment(String l) {
        super();
        this.layoutName = l;
    }

    @Override
    public final void show(FragmentManagerAdapter manager, String tag) {
        // Precondition: manager must be a SupportFragmentManager, otherwise this cast throws
        // ClassCastException. The support manager is read straight from that adapter's field.
        final SupportFragmentManager smanager = (SupportFragmentManager) manager;
        final android.support.v4.app.FragmentManager smanager1 = smanager.fragmentManager;
        android.support.v4.app.FragmentTransaction ftransaction = smanager1.beginTransaction();
        // Added without a container id, the fragment has no slot in the activity layout. Its view
        // appears through the dialog window that showsDialog enables.
        ftransaction.add(this, tag);
        // commit is asynchronous, so the fragment is attached, and onCreate and createView run, on
        // a later pass of the main thread.
        ftransaction.commit();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Activity activity = this.getActivity();
        app = (MobiCsiApplication) activity.getApplication();
        Bundle arguments = getArguments();
        if (scriptName != null) {
            module = app.luaState.h("require").a((org.luaj.vm2.s) org.luaj.vm2.s.i(scriptName));
            if (module != null) {
                module.a("__native", org.luaj.vm2.s.b(activity));
                // Saved state forms the base, the intent URI is added under "url", and then the
                // arguments are merged on top. Example: intent data "b" and argument url "c" leave
                // "c".
                Bundle bundle = savedInstanceState == null ? new Bundle() : savedInstanceState;
                Uri uri = activity.getIntent().getData();
                if (uri != null)
                    bundle.putString("url", uri.toString());
                if (arguments != null) {
                    bundle.putAll(arguments);
                    // Read after merging, so an argument "url" overrides the intent's data URI.
                    // The field is only refreshed when arguments exist.
                    url = (String) bundle.get("url");
                }
                app.invokeHandler("onCreate", module, MobiCsiApplication.toLuaTable(bundle));
            }
        }
        // These are read outside the module branch, so they are set even when no script is loaded.
        dialogName = arguments != null ? arguments.getString("name") : null;
        isDialog = arguments != null ? arguments.getBoolean("isDialog") : false;
        setShowsDialog(isDialog);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Delegates to the overridable createView, since onCreateView is final here.
        return createView(inflater, container, savedInstanceState);
    }

    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without a layout name no view is created
        View result = null;
        if (layoutName != null) {
            int id = MobiCsiApplication.getResourceId(this.getActivity(), "layout", layoutName);
            View view = inflater.inflate(id, container, false);
            if (app != null && module != null) {
                app.invokeHandler("onViewCreated", module, UiLib.createElement(viewHelper));
            }
            // First view: a ViewBundle is built around it, and the pending tab's onOpen is queued
            // to populate it.
            if (viewHelper == null) {
                if (view != null) {
                    viewHelper = new ViewBundle(this.getActivity().getApplicationContext(), app.engine, view, layoutName);
                    // call onOpen of the tab spec to populate the view
                    if (dialogName != null) {
                        org.luaj.vm2.j onOpen = ((TabSpec) app.uiManager.pendingTabs.get(dialogName)).onOpen;
                        app.invokeFunction(onOpen, null, org.luaj.vm2.s.a((org.luaj.vm2.s) org.luaj.vm2.s.b(true), (ab) UiLib.createElement(viewHelper)));
                    }
                }
            } else {
                // A re-created view is rebound to the existing ViewBundle, and onOpen is not
                // queued again.
                viewHelper.bindView(view);
            }
            result = view;
        }
        return result;
    }

    /**
     * Last URL seen, set from the merged arguments in onCreate or by setUrl. It is protected so
     * subclasses can read it.
     */
    protected String url;


    /**
     * Stores the url and forwards it to the module's onUpdate handler.
     *
     * @param uri
     */
    @Override
    public final void setUrl(String uri) {
        // The url is stored even before onCreate has run. The onUpdate call is skipped until app
        // and module exist, so an early url reaches no onUpdate handler, and onCreate may
        // overwrite it from the arguments.
        this.url = uri;
        if (app != null && module != null) {
            app.invokeHandler("onUpdate", module, org.luaj.vm2.s.i(uri));
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        System.out.println("ONATTACH " + this + ", activity=" + activity);
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        System.out.println("DETATCH " + this);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (dialogName != null) {
            // Cancelling queues the tab's onCreate function with no self and no argument. The cast
            // requires a TabSpec under dialogName.
            org.luaj.vm2.j onCreate = ((TabSpec) app.uiManager.pendingTabs.get(dialogName)).onCreate;
            app.invokeFunction(onCreate, null, null);
        }
    }

    /**
     * Called by the dialogs' constructors: their layouts draw their own frame, so no title bar.
     */
    protected final void initialize() {
        // Theme 0 keeps the default dialog theme. setStyle only affects a dialog created after the
        // call, which is why it runs from constructors.
        setStyle(STYLE_NO_TITLE, 0);
    }

    protected final void setDismissible(boolean dismissible) {
        // With false, the back key and outside touches no longer cancel the dialog, so onCancel is
        // not reached that way.
        setCancelable(dismissible);
    }

    protected final android.app.Dialog getHostDialog() {
        // getDialog returns null when the fragment is not shown as a dialog or its dialog has not
        // been created yet.
        return getDialog();
    }
}
