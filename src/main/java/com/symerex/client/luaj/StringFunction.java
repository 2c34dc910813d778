/*
 * Exposes JsonCodec to Lua as one-argument functions selected by the operation number. Operation 1
 * decodes the argument's string form and returns P when decode gives null. Operation 2 encodes the
 * argument and returns the text, and any other operation returns P.
 */
package com.symerex.client.luaj;

import org.luaj.vm2.n;
import org.luaj.vm2.o;
import org.luaj.vm2.s;

public final class StringFunction extends org.luaj.vm2.lib.n {
    private final JsonCodec source;

    public StringFunction(JsonCodec source, String name, int operation) {
        this.source = source;
        this.as = name;
        this.ar = operation;
    }

    @Override
    public final s a(s input) {
        switch (this.ar) {
            case 1:
                String param = input.E_();
                o decoded = this.source.decode(param);
                // A null decode result becomes P, so a failed decode never returns Java null.
                return decoded != null ? decoded : P;
            case 2:
                o data = input.S();
                String json = this.source.encode(data);
                return n.c(json);
            default:
                return P;
        }
    }
}
