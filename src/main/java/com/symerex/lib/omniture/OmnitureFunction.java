/*
 * One script function whose behaviour depends on action: 1 tracks a page, 2 tracks a link and 3
 * configures. Each branch converts its table argument to a Hashtable of strings before calling the
 * implementation. The function always returns S.
 */
package com.symerex.lib.omniture;

import java.util.Hashtable;

import org.luaj.vm2.lib.ab;
import org.luaj.vm2.n;
import org.luaj.vm2.o;
import org.luaj.vm2.s;

final class OmnitureFunction
        extends ab {

    final OmnitureBinding binding;
    /**
     * Set once in the constructor; it picks the switch branch on every call.
     */
    final int action;

    OmnitureFunction(OmnitureBinding binding, int action) {
        super();

        this.binding = binding;
        this.action = action;
    }

    @Override
    public final org.luaj.vm2.ab a(org.luaj.vm2.ab args) {
        o config;
        switch (action) {
            case 1:
                // track
                config = args.D(1);
                binding.implementation.trackPage(MaiTable2Hashtable(config));
                break;
            case 2:
                // trackLink
                n linkName = args.C(2);
                n linkTypeName = args.C(3);
                config = args.D(4);
                binding.implementation.trackLink(args.F(1), linkName.f_(), linkTypeName.f_(), MaiTable2Hashtable(config));
                break;
            case 3:
                // config
                config = args.D(1);
                binding.implementation.configure(MaiTable2Hashtable(config));
                break;
            default:
                // empty function
                break;
        }

        return S;
    }

    /**
     * Copies every key that X() returns into a Hashtable. Keys and values both pass through J_()
     * and then E_() before they are stored, so the implementation only sees the results of E_().
     */
    private static Hashtable MaiTable2Hashtable(o table) {
        s[] keys = table.X();
        Hashtable ht = new Hashtable();
        for (int i = 0, j = keys.length; i < j; i++) {
            n key = keys[i].J_();
            s value = table.p(key);
            n numVal = value.J_();
            ht.put(key.E_(), numVal.E_());
        }

        return ht;
    }
}
