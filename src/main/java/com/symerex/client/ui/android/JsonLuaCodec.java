/*
 * Converts JSON text into o values and o values back into JSON text. Decoding picks JSONArray or
 * JSONObject by the first character, then recurses through toLuaValue, which maps strings,
 * numbers, booleans and nested objects and arrays; array elements go under keys from 1, and object
 * members holding JSON null are left out. Encoding goes through toJsonAuto, which chooses array or
 * object form for each nested value, and toJavaValue, which maps values by the code a_() returns.
 * A JSONException is printed and makes the structure being built null.
 */
package com.symerex.client.ui.android;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.luaj.vm2.ab;
import org.luaj.vm2.l;
import org.luaj.vm2.o;
import org.luaj.vm2.s;

import com.symerex.client.luaj.JsonCodec;

public final class JsonLuaCodec extends JsonCodec {

    private o parseJson(String jsonstring) {
        o table = null;
        try {
            o luatable;
            // Only a leading '[' selects the array path, so text with whitespace before the
            // bracket is parsed as an object.
            if (jsonstring.startsWith("[")) {
                JSONArray jsonArray = new JSONArray(jsonstring);
                luatable = fromJsonArray(jsonArray);
            } else {
                JSONObject jsonObject = new JSONObject(jsonstring);
                luatable = fromJsonObject(jsonObject);
            }
            table = luatable;
        } catch (JSONException e) {
            e.printStackTrace();
            table = null;
        }
        return table;
    }

    private o fromJsonObject(JSONObject jsonObject) {
        o table = null;

        try {
            int size = jsonObject.length();
            int arraysize = 0;
            int hashsize = size - arraysize;
            table = new o(arraysize, hashsize);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = jsonObject.get(key);
                // A JSON null member is skipped, so its key is absent from the result.
                if (value != JSONObject.NULL) {
                    table.a(key, toLuaValue(value));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            table = null;

        }

        return table;
    }

    private o fromJsonArray(JSONArray jsonArray) {

        o table = null;
        try {
            int size = jsonArray.length();
            int arraysize = size;
            int hashsize = size - arraysize;
            table = new o(arraysize, hashsize);

            int i = 0;
            while (i < size) {
                s v = toLuaValue(jsonArray.get(i));
                // Keys start at 1, so the first element lands under key 1; an element toLuaValue
                // cannot map, such as JSON null, is stored as l.P so that no position is skipped.
                table.a_(i + 1, v != null ? v : l.P);
                i++;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            table = null;

        }

        return table;
    }

    private s toLuaValue(Object obj) {

        s luaValue = null;

        // Integer, Long and Double are told apart; any other type, including JSONObject.NULL,
        // yields null.
        if (obj instanceof String) {
            luaValue = s.i(((String) obj));
        } else if (obj instanceof Integer) {
            luaValue = s.p((Integer) obj);
        } else if (obj instanceof Long) {
            luaValue = s.l((Long) obj);
        } else if (obj instanceof Double) {
            luaValue = s.l((Double) obj);
        } else if (obj instanceof Boolean) {
            luaValue = s.b((Boolean) obj);
        } else if (obj instanceof JSONObject) {
            luaValue = fromJsonObject((JSONObject) obj);
        } else if (obj instanceof JSONArray) {
            luaValue = fromJsonArray((JSONArray) obj);
        } else {
            luaValue = null;
        }

        return luaValue;
    }

    private JSONArray toJsonArray(o luaTable) {
        int size = luaTable.V().B_();
        JSONArray result = new JSONArray();
        // Writing the highest index first makes org.json pad the array to full length with nulls,
        // and the lower slots are filled afterwards; e.g. size 3 puts index 2, then 1, then 0.
        for (int i = size; i > 0; --i) {
            try {
                result.put(i - 1, toJavaValue(luaTable.l(i)));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return result;
    }

    private JSONObject toJsonObject(o luaTable) {
        JSONObject result = new JSONObject();
        // Starting from l.P, each key returned through ab() is fed back into t, and the loop ends
        // when m_() is true for that key.
        s K = l.P;
        while (true) {
            ab n = luaTable.t(K);
            K = n.ab();
            if (K.m_()) {
                break;
            }
            try {
                result.put(K.E_(), toJavaValue(n.o(2)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    // a table whose keys are exactly 1..n becomes a JSON array, anything else a JSON object
    private Object toJsonAuto(o luaTable) {
        if (luaTable.V().B_() > 0 && (luaTable.V().B_() == luaTable.Q_())
                && luaTable.t(s.p(luaTable.V().B_())).ab().m_()) {

            return toJsonArray(luaTable);
        }
        return toJsonObject(luaTable);
    }

    private Object toJavaValue(s value) {
        Object result = null;
        // Codes other than 1, 3, 4 and 5 leave the result null.
        switch (value.a_()) {
            case 1: // boolean
                result = (value.p_() ? Boolean.TRUE : Boolean.FALSE);
                break;
            case 3: // number
                if (value.k_()) {
                    int intValue = value.s_();
                    result = new Integer(intValue);
                } else {
                    double dbValue = value.q_();
                    result = new Double(dbValue);
                }
                break;
            case 4: // string
                result = value.f_();
                break;
            case 5: // table
                result = toJsonAuto((o)value);
                break;
        }
        return result;
    }

    @Override
    public final o decode(String jsonstring) {
        return parseJson(jsonstring);
    }

    @Override
    public final String encode(o luaTable) {
        // A table passes the array test in toJsonAuto, so the result may be JSON array text as
        // well as object text.
        return toJsonAuto(luaTable).toString();
    }
}
