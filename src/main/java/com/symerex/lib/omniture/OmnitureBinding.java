/*
 * Abstract base that builds the omniture script table with track, tracklink and config functions.
 * Each function is an OmnitureFunction, told apart by an action number. a() also stores the table
 * under omniture in N before returning it. A subclass supplies the tracking implementation through
 * createImplementation, which the constructor calls.
 */
package com.symerex.lib.omniture;

import com.symerex.client.sys.AppComponents;

import org.luaj.vm2.j;
import org.luaj.vm2.lib.ac;
import org.luaj.vm2.o;
import org.luaj.vm2.s;

public abstract class OmnitureBinding
        extends ac {

    public static AppComponents platform;
    final OmnitureImplementation implementation;
    protected abstract OmnitureImplementation createImplementation();

    public OmnitureBinding() {
        super();
        implementation = createImplementation();
    }

    /**
     * The numbers 1, 2 and 3 passed here must match the cases in OmnitureFunction.a, because any
     * other number gives a function that does nothing.
     */
    private j createFunction(int action) {
        return new OmnitureFunction(this, action);
    }

    @Override
    public final s a() {
        o omnitureObj = new o();
        omnitureObj.a("track", createFunction(1));
        omnitureObj.a("tracklink", createFunction(2));
        omnitureObj.a("config", createFunction(3));
        N.a("omniture", omnitureObj);
        return omnitureObj;
    }
}
