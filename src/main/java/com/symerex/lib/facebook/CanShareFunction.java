/*
 * Script-callable function that reports whether the implementation can show a native share, asking
 * it again on each call.
 */
package com.symerex.lib.facebook;

import org.luaj.vm2.lib.ac;
import org.luaj.vm2.s;

final class CanShareFunction
        extends ac {

    final FacebookBinding binding;

    CanShareFunction(FacebookBinding binding) {
        super();
        this.binding = binding;
    }

    @Override
    public final s a() {
        return s.b(binding.implementation.canShowNativeShare());
    }
}
