/*
 * Connects script tables to native views: a() publishes a "ui" table of SysUiFunction entries told
 * apart by an index, and toLuaValue and fromLuaValue convert attribute values in both directions,
 * keyed by the ids in attributeNames. Property and row changes are not applied at once:
 * queuePropertyChange and queueRowChange append them to one UpdateQueue scheduled with delay 1.
 * setStyledProperty and the flag setters instead schedule a separate DispatchTask with delay 3.
 * Subclasses supply readiness, call and row handling and byte value creation.
 */
package com.symerex.client.luaj;

import com.symerex.client.sys.AppComponents;
import com.symerex.client.sys.ByteSlice;
import com.symerex.client.ui.PropertyAccess;
import com.symerex.client.ui.ViewHost;

import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

import org.luaj.vm2.ab;
import org.luaj.vm2.j;
import org.luaj.vm2.n;
import org.luaj.vm2.o;
import org.luaj.vm2.s;
import org.luaj.vm2.lib.ac;

public abstract class UiLib extends ac {

    /**
     * The position in this array is the attribute id; reportInvalidType and Template.toString
     * index it by id, so the private constants below must match it.
     */
    public static final String[] attributeNames = {
	"noop", "name", "visible", "text", "url", "checked", "minvalue",
	"maxvalue", "position", "percentage", "templates", "data",
	"player", "onclick", "onchange", "onrowselect", "onrowclick",
	"onrowchange", "placeholder", "transition", "date", "onpick",
	"labels", "urls", "selected", "onswipe", "onloaded", "setdata",
	"minwindow", "maxwindow", "fullscreen", "imgdata", "pages",
	"page", "tabs", "enabled", "onlongpress", "onrowlongpress", "onscroll", "properties"
    };

    /**
     * Must have the same length as attributeNames, since the static block reads both with one
     * index; each id equals its position.
     */
    public static final int[] attributeIds = {
        0,  1,  2,  3,  4,  5,  6,  7,  8,  9, 10, 11, 12, 13, 14,
        15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29,
        30, 31, 32, 33, 34, 35, 36, 37, 38, 39
    };

    private static final int noop = 0;
    private static final int name = 1;
    private static final int visible = 2;
    private static final int text = 3;
    private static final int url = 4;
    private static final int checked = 5;
    private static final int minvalue = 6;
    private static final int maxvalue = 7;
    private static final int position = 8;
    private static final int percentage = 9;
    private static final int templates = 10;
    private static final int data = 11;
    private static final int player = 12;
    private static final int onclick = 13;
    private static final int onchange = 14;
    private static final int onrowselect = 15;
    private static final int onrowclick = 16;
    private static final int onrowchange = 17;
    private static final int placeholder = 18;
    private static final int transition = 19;
    private static final int date = 20;
    private static final int onpick = 21;
    private static final int labels = 22;
    private static final int urls = 23;
    private static final int selected = 24;
    private static final int onswipe = 25;
    private static final int onloaded = 26;
    private static final int setdata = 27;
    private static final int minwindow = 28;
    private static final int maxwindow = 29;
    private static final int fullscreen = 30;
    private static final int imgdata = 31;
    private static final int pages = 32;
    private static final int page = 33;
    private static final int tabs = 34;
    private static final int enabled = 35;
    private static final int onlongpress = 36;
    private static final int onrowlongpress = 37;
    private static final int onscroll = 38;
    private static final int properties = 39;

    static final String[] transitionNames = {
	"fade", "flip", "reveal", "slideleft", "slideright", "slideup", "slidedown",
    };

    /**
     * Maps each transition name to its position, so "slideleft" maps to 3; fromLuaValue yields
     * null for any other name.
     */
    static Hashtable transitionIds = new Hashtable();
    static {
	for (int i = 0; i < transitionNames.length; i++) {
	    transitionIds.put(transitionNames[i], new Integer(i));
	}
    }

    /**
     * templateKey is read by TableRowImpl for the row template, and styleKey by parseElements for
     * an optional style name.
     */
    final static s templateKey = s.i("template");
    final static s styleKey = s.i("style");

    protected final AppComponents platform;
    /**
     * Holds the batch being filled until its callback runs; null means the next queued change must
     * schedule a new UpdateQueue.
     */
    private UpdateQueue pendingUpdate = null;

    // --- consts

    static o attributeTable = new o();
    /**
     * Filled together with attributeTable: attributeTable serves attributeId lookups by s key,
     * this map serves parseElements by String key.
     */
    static Hashtable attributeIdMap = new Hashtable();
    static {
	for (int i = 0; i < attributeNames.length; i++) {
	    attributeTable.a(attributeNames[i], attributeIds[i]);
	    attributeIdMap.put(attributeNames[i], new Integer(attributeIds[i]));
	}
    }

    /**
     * Static, so each UiLib constructed replaces the tables that createElement uses for every
     * instance.
     */
    static o bundleIndexTable;
    static o elementIndexTable;

    protected UiLib(AppComponents platform) {
	this.platform = platform;
	bundleIndexTable = new o();
	// Indexes 2 to 5 are taken here and 0, 1 and 7 to 14 in a(), so no two SysUiFunctions built in
	// this class share an index.
	bundleIndexTable.b(X, new SysUiFunction(N, "uibundle_index", 2, this));
	elementIndexTable = new o();
	elementIndexTable.b(X, new SysUiFunction(N, "uielement_index", 3, this));
	elementIndexTable.b(Y, new SysUiFunction(N, "uielement_newindex", 4, this));
	SysUiFunction noop = new SysUiFunction(N, "noop", 5, this);
	o m = new o();
	m.b(X, noop);
	m.b(Y, noop);
    }

    @Override
    public final s a() {
	// Builds the ten-function "ui" table and stores that same table under "ui" both in N and in
	// org.luaj.vm2.lib.o.f.
	o t = new o();
	t.a("load", new SysUiFunction(N, "load", 0, this));
	t.a("show", new SysUiFunction(N, "show", 1, this));
	t.a("alert", new SysUiFunction(N, "alert", 7, this));
	t.a("navigate", new SysUiFunction(N, "navigate", 8, this));
	t.a("loadshow", new SysUiFunction(N, "loadshow", 9, this));
	t.a("addrbook", new SysUiFunction(N, "addrbook", 10, this));
	t.a("back", new SysUiFunction(N, "back", 11, this));
	t.a("backenable", new SysUiFunction(N, "backenable", 12, this));
	t.a("sms", new SysUiFunction(N, "sms", 13, this));
	t.a("email", new SysUiFunction(N, "email", 14, this));
	N.a("ui", t);
	org.luaj.vm2.lib.o.f.a("ui", t);
	return t;
    }

    public static s createElement(ViewHost view) {
	return a(view, bundleIndexTable);
    }

    // --- update queue

    static UpdateQueue clearPendingUpdate(UiLib lib) {
	// Always returns null; it only resets pendingUpdate, so the next queued change opens a new
	// batch.
	lib.pendingUpdate = null;
	return null;
    }

    /**
     * The first change after a flush creates the queue and schedules it once with delay 1; later
     * changes only append, so a burst of calls runs as one batch in call order.
     */
    static void queueRowChange(UiLib lib, RowListener listener, TableRow[] rows, int position, int count) {
	if (lib.pendingUpdate == null) {
	    lib.pendingUpdate = new UpdateQueue(lib);
	    lib.platform.scheduler.startCallDelayed(lib.pendingUpdate, null, 1L);
	}
	lib.pendingUpdate.changes.addElement(new RowChange(listener, rows, position, count));
    }

    /**
     * Same batching as queueRowChange; property and row changes share one vector, so their
     * relative order is kept.
     */
    static void queuePropertyChange(UiLib lib, PropertyAccess target, int index, Object value) {
	if (lib.pendingUpdate == null) {
	    lib.pendingUpdate = new UpdateQueue(lib);
	    lib.platform.scheduler.startCallDelayed(lib.pendingUpdate, null, 1L);
	}
	lib.pendingUpdate.changes.addElement(new PropertyChange(target, index, value));
    }

    // --- template helpers

    static TableRow[] toRows(o t) {
	return toRowArray(t);
    }

    /**
     * Reads positions 1..Q of t and wraps each entry, converted through N(null), in a
     * LuaUiBinding.
     */
    static LuaUiEntry[] toTemplates(o t) {
	int n = t.Q();
	LuaUiEntry[] u = new LuaUiEntry[n];
	for (int i = 0; i < n; i++) {
	    o templ = t.k(i + 1).N(null);
	    u[i] = new LuaUiBinding(templ);
	}
	return u;
    }

    /**
     * Entries are read with l(i + 1), so index 0 of the result holds table position 1.
     */
    static String[] toStringArray(o t) {
	String[] u = new String[t.Q()];
	for (int i = 0; i < u.length; i++) {
	    u[i] = t.l(i + 1).f_();
	}
	return u;
    }

    /**
     * These default hooks do nothing or report false; subclasses override only the ones they need.
     */
    protected ViewHost getView(String name) {
	return null;
    }

    // --- java api

    protected abstract boolean isReady();

    protected boolean handleEvent(String event, j source) {
	return false;
    }

    protected void onEventWithTwoArgs(String event, j a,  j b) {}

    protected void onEventWithThreeArgs(String event, j a,  j b, j c) {}

    protected boolean handleValueChange(j el, String name, String value, boolean focussed) {
	return false;
    }

    protected void onKeysChanged(s[] keys) {}

    protected void onVisibilityChanged(boolean enabled) {}

    protected void onDetached() {}

    protected abstract void handleCall(j e);

    protected abstract void handleRow(PropertyAccess target);

    /**
     * runs the queued changes when the update queue is invoked.
     */
    protected void runUpdate(UpdateQueue changes) {
	// Runs the batch inside the scheduler callback itself; because UpdateQueue is also a Runnable,
	// an override can hand it elsewhere.
	changes.run();
    }

    /**
     * schedules a call of the given function with style, key and value.
     */
    final public void setStyledProperty(j element, String style, String key,
       String value) {
        // A null element is ignored; each null style, key or value is replaced by P before the
        // three are packed with s.a.
        if (element != null) {
            dispatchOnUiThread(element, s.a(style!=null?s.i(style):P,
                key!=null?s.i(key):P,
                value!=null?(ab)s.i(value):(ab)P));
        }
    }

    /**
     * setVisibleFlag and setEnabledFlag send the same single s.b value, so only the element tells
     * them apart.
     */
    final public void setVisibleFlag(j element, boolean b) {
        if (element != null) {
            dispatchOnUiThread(element, (ab)s.b(b));
        }
    }

    final public void setEnabledFlag(j element, boolean b) {
        if (element != null) {
            dispatchOnUiThread(element, (ab)s.b(b));
        }
    }

    private void dispatchOnUiThread(j element, ab value) {
	// Each call gets its own DispatchTask with delay 3, so these calls are not batched like queued
	// updates.
	platform.scheduler.startCallDelayed(new DispatchTask(this, element, value), null, 3L);
    }

    // --- subclass helpers

    static s toLuaValue(int attribute, Object value) {
	// Java to script conversion per attribute id: strings for name, text and url, s.b for the flag
	// ids with R for non-Boolean input, toLuaObject for the numeric ids, and a table for
	// properties; every other id, and null properties, give P.
	s u;
	switch (attribute) {
	case name:
	case text:
	case url:
	    u = (value != null) ? i(value.toString()) : P;
	    break;
	case visible:
	case checked:
	case fullscreen:
	case enabled:
	    u = (value instanceof Boolean) ? b(((Boolean)value).booleanValue()) : R;
	    break;
	case minvalue:
	case maxvalue:
	case position:
	case percentage:
	case date:
	case selected:
	case pages:
	case page:
	    u = toLuaObject(value);
	    break;
	case properties:
	    if (value != null) {
		// Keys are cast to String, and each key and value goes through toLuaObject.
		Hashtable t = (Hashtable)value;
		o table = new o();
		for (Enumeration e = t.keys(); e.hasMoreElements(); ) {
		    String key = (String)e.nextElement();
		    Object val = t.get(key);
		    table.b(toLuaObject((Object)key), toLuaObject(val));
		}
		u = table;
		break;
	    }
	    // no properties: falls through to nil
	default:
	    u = P;
	    break;
	}
	return u;
    }

    /**
     * Script to Java conversion per attribute id; each case checks the value's type and passes any
     * mismatch to reportInvalidType before converting.
     */
    final Object fromLuaValue(int attribute, s value) {
	Object u;
	switch (attribute) {
	case templates:
	    if (!value.O_()) {
		reportInvalidType(value, attribute);
	    }
	    u = parseElements(value.S());
	    break;
	case data:
	    if (!value.O_()) {
		reportInvalidType(value, attribute);
	    }
	    u = toRowArray(value.S());
	    break;
	case position:
	case percentage:
	case minvalue:
	case maxvalue:
	case selected:
	case minwindow:
	case maxwindow:
	case pages:
	case page:
	    if (!value.n_()) {
		reportInvalidType(value, attribute);
	    }
	    // j_ gives an Integer, else l_ a Long, else n_ a Double, and otherwise Integer 0.
	    u = value.j_() ? new Integer(value.s_())
		: value.l_() ? new Long(value.t_())
		: value.n_() ? (Object) new Double(value.q_()) : new Integer(0);
	    break;
	case name:
	case text:
	case url:
	case placeholder:
	    if (!value.m_() && !value.o_()) {
		reportInvalidType(value, attribute);
	    }
	    // A value passing m_ becomes null; otherwise E_ supplies the string.
	    u = value.m_() ? null : value.E_();
	    break;
	case visible:
	case checked:
	case fullscreen:
	case enabled:
	    if (!value.h_()) {
		reportInvalidType(value, attribute);
	    }
	    u = value.z_() ? Boolean.TRUE : Boolean.FALSE;
	    break;
	case labels:
	case urls:
	    if (!value.O_()) {
		reportInvalidType(value, attribute);
	    }
	    o table = value.S();
	    int length = table.Q();
	    String[] buffer = new String[length];
	    for (int i = 0; i < length; i++) {
		// Entries 1..Q are read through b_ with a null argument, and the array keeps table order.
		buffer[i] = table.k(i + 1).b_((String) null);
	    }
	    u = buffer;
	    break;
	case onclick:
	case onchange:
	case onrowclick:
	case onrowchange:
	case onrowselect:
	case onpick:
	case onswipe:
	case onloaded:
	case onlongpress:
	case onrowlongpress:
	case onscroll:
	    if (!value.m_() && !value.I()) {
		reportInvalidType(value, attribute);
	    }
	    u = value.K(null);
	    break;
	case tabs:
	    if (!value.O_()) {
		reportInvalidType(value, attribute);
	    }
	    u = new LuaRows(this, value.S());
	    break;
	case date:
	    // An l_ value is multiplied by 1000 for Date's millisecond constructor, so 60 gives 60000
	    // ms after the epoch; anything else gives the current time.
	    u = value.l_() ? new Date(value.t_() * 1000L) :
		Calendar.getInstance().getTime();
	    break;
	case transition:
	    if (!value.o_()) {
		reportInvalidType(value, attribute);
	    }
	    u = transitionIds.get(value.f_());
	    break;
	case player:
	    if (!value.m_()) {
		// The StoreHandle class is resolved on first use and cached in sysClass.
		if (!value.b(sysClass != null ? sysClass : (sysClass = classForName("com.symerex.client.sys.StoreHandle")))) {
		    reportInvalidType(value, attribute);
		}
	    }
	    u = value.O();
	    break;
	case imgdata:
	    if (!value.m_() && !value.o_()) {
		reportInvalidType(value, attribute);
	    }
	    if (value.m_()) {
		u = null;
	    } else {
		n bytes = value.F_();
		// The b, c and d fields of the F_ result go into a ByteSlice, and the subclass decides
		// what object to build from it.
		u = createByteValue(new ByteSlice(bytes.b, bytes.c, bytes.d));
	    }
	    break;
	case noop:
	    u = P;
	    break;
	case properties:
	    if (!value.O_()) {
		reportInvalidType(value, attribute);
	    }
	    u = toHashtable(value.S());
	    break;
	default:
	    u = P;
	    break;
	}
	return u;
    }

    /**
     * A known key maps straight to its id; an unknown key while isReady is false is logged and
     * mapped to 0, which fromLuaValue turns into P.
     */
    final int attributeId(s key) {
	s id = attributeTable.p(key);
	if (id.n_()) {
	    return id.s_();
	}
	int result;
	if (isReady()) {
	    e("Invalid attribute " + key);
	    result = id.s_();
	} else {
	    platform.platform.log("SysUi: unknown attribute: " + key);
	    result = 0;
	}
	return result;
    }

    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so the lazy
     * class getters and static initializers need no try.
     */
    static Class classForName(String name) {
	try {
	    return Class.forName(name);
	} catch(ClassNotFoundException e) {
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }

    private static void reportInvalidType(s value, int attribute) {
	e("Invalid lua type \"" + value.d_() + "\" for attribute \"" +
	    UiLib.attributeNames[attribute] + "\"");
    }

    private static Hashtable toHashtable (o v) {
        // Walks v by passing each key returned in ent back to t, stops when that key passes m_,
        // and keeps only entries whose second value fails m_.
        s k = s.P;
        Hashtable f = new Hashtable();
        while (true) {
            ab ent = v.t(k);
            k = ent.ab();
            if (k.m_()) {
                break;
            }
            if (k.a_() == 4) {    // string keys only
                s pv = ent.o(2);
                if (!pv.m_()) {
                    f.put(TableRowImpl.toJavaValue(k),
                		   TableRowImpl.toJavaValue(pv));
                }
            }
        }
        return f;
    }

    /**
     * Each entry of source whose value passes O_ becomes one TemplateStyle under the same key;
     * other entries are skipped.
     */
    private Hashtable parseElements(o source) {
	Hashtable u = new Hashtable();
	s[] keys = source.X();
	for (int i = 0, e = keys.length; i < e; i++) {
	    String key = keys[i].f_();
		s result = source.p(keys[i]);
	    if (!result.O_()) {
		continue;
	    }
	    o mapping = result.S();
	    n[] keies = new n[mapping.Q()];
	    int[] values = new int[keies.length];
	    for (int j = 0; j < keies.length; j++) {
		String k = mapping.k(j + 1).f_();
	        // Splits at the first dot: "title.text" gives node title and id 3, "title" or
	        // "title.bogus" gives 5, and "a.b.c" looks up "b.c".
	        int d = k.indexOf('.');
		int value = 5; // defaults to "checked"
	        if (d >= 0) {
		    String att = k.substring(d + 1);
		    k = k.substring(0, d);
		    Integer id = (Integer) attributeIdMap.get(att);
		    value = (id == null) ? 5 : id.intValue();
		}
		keies[j] = s.i(k);
		values[j] = value;
	    }
	    // the style name defaults to the template name
            s style = mapping.p(styleKey);
            u.put(key, createStyle(keies, values, 
                    (style.m_()) ? key : style.f_()));
	}
	return u;
    }

    protected TemplateStyle createStyle(n[] keies, int[] values, String style) {
	return new Template(keies, values, style);
    }

    /**
     * Each entry from position 1 becomes a TableRowImpl, which converts its cells immediately.
     */
    private static TableRow[] toRowArray(o t) {
	int n = t.Q();
	TableRow[] u = new TableRow[n];
	for (int i = 0; i < n; i++) {
	    o row = t.k(i + 1).N(null);
	    u[i] = new TableRowImpl(row);
	}
	return u;
    }

    protected abstract Object createByteValue(ByteSlice src);

    private static Class sysClass;
    static Class attributeClass, tableClass, hashtableClass;

    /**
     * Each getter resolves its class on first use and caches it; the static block below calls them
     * to fill typeIndexMap.
     */
    private final static Class getStringClass() {
	return (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String"));
    }

    private final static Class getByteClass() {
	return (byteClass != null) ? byteClass : (byteClass = classForName("java.lang.Byte"));
    }

    private final static Class getCharacterClass() {
	return (characterClass != null) ? characterClass : (characterClass = classForName("java.lang.Character"));
    }

    private final static Class getShortClass() {
	return (shortClass != null) ? shortClass : (shortClass = classForName("java.lang.Short"));
    }

    private final static Class getIntegerClass() {
	return (integerClass != null) ? integerClass : (integerClass = classForName("java.lang.Integer"));
    }

    private final static Class getLongClass() {
	return (longClass != null) ? longClass : (longClass = classForName("java.lang.Long"));
    }

    private final static Class getFloatClass() {
	return (floatClass != null) ? floatClass : (floatClass = classForName("java.lang.Float"));
    }

    private final static Class getDoubleClass() {
	return (doubleClass != null) ? doubleClass : (doubleClass = classForName("java.lang.Double"));
    }

    private final static Class getBooleanClass() {
	return (booleanClass != null) ? booleanClass : (booleanClass = classForName("java.lang.Boolean"));
    }

    private final static Class getStringArrayClass() {
	return (stringArrayClass != null) ? stringArrayClass : (stringArrayClass = classForName("[Ljava.lang.String;"));
    }

    /**
     * Looks up the exact class of v, so subclasses are not matched; an Integer has tag 4 and
     * becomes s.p(int), and a String[] becomes a table filled from position 1.
     */
    public static s toLuaObject(Object v) {
	if (v  == null) {
	    return s.P;
	}
	Integer tag = (Integer)typeIndexMap.get(v.getClass());
	if (tag != null) {
	    switch (tag.intValue()) {
	    case 1:
		return s.p(((Byte)v).byteValue());
	    case 2:
		return s.p(((Character)v).charValue());
	    case 3:
		return s.p(((Short)v).shortValue());
	    case 4:
		return s.p(((Integer)v).intValue());
	    case 5:
		return s.l(((Long)v).longValue());
	    case 6:
		return s.l(((Float)v).floatValue());
	    case 7:
		return s.l(((Double)v).doubleValue());
	    case 8:
		return s.b(((Boolean)v).booleanValue());
	    case 9: {
		String[] values = (String[])v;
		o table = new o(values.length, 0);
		for (int i = 0; i < values.length; i++) {
		    table.b(i + 1, n.c(values[i]));
		}
		return table;
	    }
	    default:
		break;
	    }
	}
	// strings and all other types
	return s.i((String)v);
    }

    /**
     * Maps a Class to its position in the array below; String gets 0, which no case in toLuaObject
     * handles, so Strings reach the final s.i.
     */
    static Hashtable typeIndexMap;

    private static Class stringClass;
    private static Class byteClass;
    private static Class characterClass;
    private static Class shortClass;
    private static Class integerClass;
    private static Class longClass;
    private static Class floatClass;
    private static Class doubleClass;
    private static Class booleanClass;
    private static Class stringArrayClass;

    static {
	typeIndexMap = new Hashtable();
	// Order matters: the positions here are the tags that toLuaObject switches on.
	Class[] t = new Class[] {
	    getStringClass(), getByteClass(), getCharacterClass(),
	    getShortClass(), getIntegerClass(), getLongClass(),
	    getFloatClass(), getDoubleClass(), getBooleanClass(),
	    getStringArrayClass(),
	};
	for (int i = 0; i < t.length; i++) {
	    typeIndexMap.put(t[i], new Integer(i));
	}
    }
}
