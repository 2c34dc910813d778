/*
 * Script-callable native share: reads the URL from the third argument and an optional callback
 * from the fifth. It then asks the implementation to show the share with a ShareResultHandler to
 * carry the outcome back.
 */
package com.symerex.lib.facebook;

import org.luaj.vm2.lib.ab;
import org.luaj.vm2.s;

final class ShareFunction
        extends ab {

    final FacebookBinding binding;

    ShareFunction(FacebookBinding binding) {
        super();
        this.binding = binding;
    }

    @Override
    public final org.luaj.vm2.ab a(org.luaj.vm2.ab args) {
        // unused caption parameter
        String caption = args.o(1).E_();

        // unused parameter
        if ( args.o(2).o_() )
            args.o(2).E_();

        // url is null when argument 3 fails o_(), and the implementation receives it as it is.
        String url = (args.o(3).o_()) ? args.o(3).E_() : null;

        // unused parameter
        if ( args.o(4).o_() )
            args.o(4).E_();

        // get callback
        s callback = (args.o(5).I()) ? args.o(5).J() : null;

        // show native share
        binding.implementation.showNativeShare(url, new ShareResultHandler(this, callback));

        return P;
    }
}
