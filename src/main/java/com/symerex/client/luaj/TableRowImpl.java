/*
 * Converts a script row table into Java cells once, at construction: when h("section") fails m_,
 * the row is a section whose header and footer become two cells; otherwise entries 1..Q become
 * cells in order. The template name and optional index are read the same way, and toLuaTable turns
 * the cells back into a table through UiLib.toLuaObject.
 */
package com.symerex.client.luaj;

final class TableRowImpl implements TableRow {

    Object[] cells;
    String template;
    boolean section;
    Object index;
    
    TableRowImpl(org.luaj.vm2.o t) {
        org.luaj.vm2.s s = t.h("section");
        if (!s.m_()) {
            section = true;
            org.luaj.vm2.o u = (org.luaj.vm2.o)s;
            if (!u.m_()) {
                cells = new Object[2];
                cells[0] = toJavaValue(u.h("header"));
                cells[1] = toJavaValue(u.h("footer"));
            }
        } else {
            int n = (t != null) ? t.Q() : 0;
            cells = new Object[n];
            for (int i = 0; i < n; i++) {
                cells[i] = toJavaValue(t.k(i + 1));
            }
        }
        template = t.p(UiLib.templateKey).b_("default");
        s = t.h("index");
        // The index entry must pass one of m_, h_, n_ or o_; otherwise the type name from d_ goes
        // to s.e.
        if (!s.m_() &&
            !s.h_() &&
            !s.n_() &&
            !s.o_()) {
            org.luaj.vm2.s.e("invalid type <" + s.d_() + "> for 'index'");
        }
        index = toJavaValue(s);
    }

    @Override
    public final boolean isSection() {
        return section;
    }

    /**
     * The a_ code selects the conversion: 1 gives a Boolean, 3 an Integer when k_ holds and a
     * Double otherwise, 4 the f_ string, 5 a String array; any other code gives null.
     */
    public static Object toJavaValue(org.luaj.vm2.s s) {
        switch (s.a_()) {
        case 1:
            return s.p_() ? Boolean.TRUE : Boolean.FALSE;
        case 3:
            return (s.k_()) ? (Object) new Integer(s.s_()) : new Double(s.q_());
        case 4:
            return s.f_();
        case 5:
            return UiLib.toStringArray((org.luaj.vm2.o)s);
        default:
            return null;
        }
    }

    @Override
    public final String getTemplate() {
	return template;
    }

    @Override
    public final Object getCell(int col) {
	return (col >= 0 && col < cells.length ? cells[col] : null);
    }

    @Override
    public final String toString() {
	StringBuffer u = new StringBuffer();
	u.append("row{");
	// Each cell is followed by a comma, so cells "a" and 2 print as row{a,2,}.
	for (int i = 0; i < cells.length; i++) {
	    u.append("" + cells[i]);
	    u.append(",");
	}
	return u.append("}").toString();
    }

    @Override
    public final org.luaj.vm2.o toLuaTable() {
	org.luaj.vm2.o t = new org.luaj.vm2.o(cells.length, 1);
	for (int i = 0; i < cells.length; i++) {
	    t.a_(i + 1, UiLib.toLuaObject(cells[i]));
	}
	t.c("template", template);
	if (index != null) {
	    t.a("index", UiLib.toLuaObject(index));
	}
	return t;
    }
}
