/*
 * Script-callable authorize entry. It checks the app ID and copies the permission table into a
 * Java array. It then wraps the single callback in both a success handler and a failure handler
 * and passes everything to the platform implementation. It returns P at once; the result arrives
 * later through whichever handler the implementation calls.
 */
package com.symerex.lib.facebook;

import org.luaj.vm2.i;
import org.luaj.vm2.lib.z;
import org.luaj.vm2.o;
import org.luaj.vm2.s;

final class AuthorizeFunction extends z {

    final FacebookBinding binding;

    AuthorizeFunction(FacebookBinding binding) {
        super();
        this.binding = binding;
    }

    @Override
    public final s a(s appId, s extendedPermissions, s callback) {
        String fbAppId = appId.E_();
        // An empty ID is rejected here, before anything reaches the implementation.
        if (fbAppId.length() == 0)
            throw new i("Application ID must not be an empty string.");

        // perms stays null when no table is found or the table is empty, so the implementation
        // then gets null rather than a zero-length array.
        String[] perms = null;
        // convert MAI table to string[]
        o permsTable = extendedPermissions.N(null);
        if (permsTable != null) {
            int perms_count = permsTable.Q();
            if (perms_count != 0) {
                perms = new String[perms_count];
                // For example, a table of three permissions is read from keys 1, 2 and 3 into
                // perms[0], perms[1] and perms[2].
                for (int i = 0; i < perms_count; ++i) {
                    // All Lua arrays index from 1. Java indexes from 0.
                    perms[i] = permsTable.k(i+1).E_();
                }
            }
        }

        callback = callback.J();

        // setup result callbacks
        AuthorizeSuccessHandler successHandler = new AuthorizeSuccessHandler(this, callback);
        // Both handlers share one callback, so the script tells the outcomes apart by the keys in
        // the table it receives.
        AuthorizeFailureHandler failureHandler = new AuthorizeFailureHandler(this, callback);

        binding.implementation.authorize(fbAppId, perms, successHandler, failureHandler);
        return P;
    }
}
