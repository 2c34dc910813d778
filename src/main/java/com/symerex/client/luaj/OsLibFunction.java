/*
 * Runs one Lua os function and hands platform work to owner; ar holds the function's index in
 * OsLibBase.functionNames. The constructor sets the inherited fields N, as and ar directly.
 */
package com.symerex.client.luaj;

import org.luaj.vm2.ab;
import org.luaj.vm2.m;
import org.luaj.vm2.s;

public final class OsLibFunction extends org.luaj.vm2.lib.ab {
    public OsLibBase owner;

    public OsLibFunction(s globals, String name, int opcode, OsLibBase owner2) {
        this.N = globals;
        this.as = name;
        this.ar = opcode;
        this.owner = owner2;
    }

    @Override
    public final ab a(ab args) {
        ab result;
        switch (this.ar) {
            case 0:
                // With no second argument the current time is used; otherwise the value is
                // multiplied by 1000 and truncated, so 1.5 gives 1500 milliseconds.
                m t = args.u(2, null);
                result = LuaDate.format(this.owner, OsLibBase.getTable(this.owner), args.ab(), t != null ? (long) (t.q_() * 1000.0d) : System.currentTimeMillis());
                break;
            case 1:
                String key = args.b(1, (String) null);
                // A missing key and a missing property both return P.
                if (key != null) {
                    String val = this.owner.getPropertyOrDefault(key, (String) null);
                    if (val != null) {
                        result = i(val);
                        break;
                    } else {
                        result = P;
                        break;
                    }
                } else {
                    result = P;
                    break;
                }
            case 2:
                String prog = args.B(1);
                try {
                    // The boolean result of executeCommand is ignored, and any exception becomes
                    // p(-1) paired with the exception's text.
                    this.owner.executeCommand(prog);
                    result = T;
                    break;
                } catch (Exception e) {
                    result = a((s) p(-1), (ab) i(e.toString()));
                    break;
                }
            case 3:
                this.owner.clearState();
                result = S;
                break;
            case 4:
                boolean[] tmp = new boolean[1];
                // tmp is never written, so the second value is always built from false.
                result = a(LuaDate.toTime(this.owner, args.ab().N(null)), (ab) b(tmp[0]));
                break;
            case 5:
                this.owner.exitProcess();
                result = S;
                break;
            default:
                result = S;
                break;
        }
        return result;
    }
}
