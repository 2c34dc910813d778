/*
 * Pluggable JSON converter kept in a static instance and offered to Lua as util.jsondecode and
 * util.jsonencode, each a StringFunction bound to the codec's decode or encode.
 */
package com.symerex.client.luaj;

import java.util.Objects;

import org.luaj.vm2.o;
import org.luaj.vm2.s;

public abstract class JsonCodec {

    public static JsonCodec instance;

    public static void install(s globals, JsonCodec codec) {
        // instance is replaced before any check, even when globals or util is absent, and even
        // with null.
        instance = codec;
        if (globals == null || globals.m_()) {
            return;
        }
        o util = (o) globals.h("util");
        if (util == null || util.m_()) {
            return;
        }
        // A null codec throws NullPointerException here only when util exists.
        util.a("jsondecode", new StringFunction(Objects.requireNonNull(codec), "decode", 1));
        util.a("jsonencode", new StringFunction(Objects.requireNonNull(codec), "encode", 2));
    }

    public abstract String encode(o value);

    public abstract o decode(String json);

}
