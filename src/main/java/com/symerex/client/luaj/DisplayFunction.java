/*
 * Exposes a Surface to Lua as a function object whose behaviour is picked by the functionId given
 * at construction. With id 1 it returns the surface width or height; with id 2 it draws a
 * Paintable read from the first argument; with id 3 it folds an option table into one flags value
 * before calling drawAt and translating its result. Any other id returns S without touching the
 * surface.
 */
package com.symerex.client.luaj;

import com.symerex.client.sys.Paintable;
import com.symerex.client.sys.Surface;
import org.luaj.vm2.ab;
import org.luaj.vm2.o;
import org.luaj.vm2.s;

final class DisplayFunction extends org.luaj.vm2.lib.ab {
    /**
     * Package-visible and not final, so the surface can be replaced after construction; each call
     * reads it again.
     */
    Surface screen;
    private final int functionId;

    public DisplayFunction(Surface screen, int functionId) {
        this.screen = screen;
        this.functionId = functionId;
    }

    @Override
    public final ab a(ab varargs) {
        switch (this.functionId) {
            case 1:
                // Any string at position 2 other than width or height returns S rather than
                // raising an error.
                String arg = varargs.B(2);
                if ("width".equals(arg)) {
                    int w = this.screen.getWidth();
                    return p(w);
                } else if ("height".equals(arg)) {
                    int h = this.screen.getHeight();
                    return p(h);
                } else {
                    return S;
                }
            case 2:
                this.screen.draw(SystemLib.readDrawable(varargs, 1));
                return S;
            case 3:
                o data = varargs.D(1);
                // The painter at position 2 is optional: when the q check on that position is
                // true, drawAt receives null.
                Paintable painter = varargs.q(2) ? null : SystemLib.readDrawable(varargs, 2);
                s key = P;
                int mode = 0;
                // Walk the option table, combining the accepted mode and orientation flags
                while (true) {
                    ab entry = data.t(key);
                    if (entry.ab().m_()) {
                        break;
                    }
                    key = entry.ab();
                    boolean valid = false;
                    String option = key.toString();
                    if ("mode".equals(option)) {
                        // Only mode values 4 and 8 are OR-ed into the flags; any other value,
                        // including the -1 default, leaves valid false. Example: mode 8 with
                        // orientation 2 gives flags 10.
                        int mm = entry.b(2, -1);
                        switch (mm) {
                            case 4:
                            case 8:
                                mode |= mm;
                                valid = true;
                                break;
                            default:
                                break;
                        }
                    } else if ("orientation".equals(option)) {
                        // Orientation accepts 1, 2 or 3; since 3 has both low bits set,
                        // orientation 3 with mode 4 gives flags 7.
                        int oo = entry.b(2, -1);
                        switch (oo) {
                            case 1:
                            case 2:
                            case 3:
                                mode |= oo;
                                valid = true;
                                break;
                            default:
                                break;
                        }
                    }
                    // The first unknown key or out-of-range value ends the call with this error,
                    // so drawAt only runs when every entry was accepted.
                    if (!valid) {
                        return a((s) R, (ab) i(new StringBuffer().append("unknown config option: ").append(option).toString()));
                    }
                }
                // An empty option table reaches here with mode 0. A result of 0 returns s.Q; -3,
                // -2 and -1 each map to their own message, and any other value reports unknown
                // error.
                int result = this.screen.drawAt(mode, painter);
                switch (result) {
                    case -3:
                        return a((s) R, (ab) i("not implemented: mode"));
                    case -2:
                        return a((s) R, (ab) i("not implemented: orientation"));
                    case -1:
                        return a((s) R, (ab) i("not implemented"));
                    case 0:
                        return s.Q;
                    default:
                        return a((s) R, (ab) i("unknown error"));
                }
            default:
                return S;
        }
    }
}
