package com.symerex.client.app.android;

import android.os.Bundle;

/**
 * This interface must be implemented by Fragments that can be managed by the Lua UI Manager.
 */
public interface LuaDialog {

    void setUrl(String url);

    void show(FragmentManagerAdapter manager, String tag);

    void dismiss();

    void setArguments(Bundle message);

}
