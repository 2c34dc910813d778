/*
 * Sends each non-empty text change of a MobiEditText to its delegate's setText, passing the whole
 * current text. Clearing the field sends nothing, so the delegate keeps the last non-empty value.
 */
package com.pelvatix.viewdini.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class SearchTextWatcher implements TextWatcher {
    final MobiEditText editText;

    public final void afterTextChanged(Editable editable) {
        //do nothing
    }

    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
        //do nothing
    }

    public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        if (editText.delegate != null && charsequence.toString().length()>0) {
            editText.delegate.setText(charsequence.toString());
        }
    }

    private SearchTextWatcher(MobiEditText mobieditttextview) {
        editText = mobieditttextview;
    }

    /**
     * The byte parameter is ignored; this constructor only forwards to the private one.
     */
    SearchTextWatcher(MobiEditText mobieditttextview, byte byte0) {
        this(mobieditttextview);
    }
}
