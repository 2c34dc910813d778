/*
 * Reads a dialog name, an action, an optional parameter table and an optional callback from the
 * script arguments. It copies the table into a HashMap of strings and asks the implementation to
 * show the dialog. A DialogResultHandler carries the outcome back to the script.
 */
package com.symerex.lib.facebook;

import java.util.HashMap;

import org.luaj.vm2.lib.ab;
import org.luaj.vm2.o;
import org.luaj.vm2.s;

final class DialogFunction
        extends ab {

    final FacebookBinding binding;

    DialogFunction(FacebookBinding binding) {
        super();
        this.binding = binding;
    }

    @Override
    public final org.luaj.vm2.ab a(org.luaj.vm2.ab args) {
        String dialog = args.o(1).E_();
        String action = args.o(2).E_();
        // If argument 3 is P or fails O_(), urlParameters is null and the implementation receives
        // a null map; argument 4 is treated the same way for the callback.
        o urlParameters = (args.o(3) != P && args.o(3).O_()) ? args.o(3).S() : null;
        s callback = (args.o(4) != P && args.o(4).I()) ? args.o(4).J() : null;

        // convert parameters
        HashMap nvp = null;
        if (urlParameters != null) {
            nvp = new HashMap();

            // Walks the table pair by pair: it starts from P, feeds each returned key back into
            // t(), and stops once the returned key passes m_().
            s key = P;
            while (true) {
                org.luaj.vm2.ab next = urlParameters.t(key);
                key = next.ab();
                if (key.m_()) {
                    break;
                }

                s value = next.o(2);
                // Both the key and the value are stored as strings through E_().
                nvp.put(key.E_(), value.E_());
            }
        }

        // show dialog
        binding.implementation.showDialog(dialog, action, nvp, new DialogResultHandler(this, callback));

        return P;
    }
}
