/*
 * Implements the Lua-facing UI functions, choosing the work by the opcode given at construction
 * and forwarding it to the UiLib controller. Several branches cast the result of arg.d(cls) to a
 * Java type. Each such Class is resolved by name once and cached in a static UiLib field, which
 * LuaUiBinding shares. For attribute id 27, opcode 3 returns a new opcode-6 function bound to the
 * element, and opcode 6 later treats that bound value as a RowListener. Opcodes 7 and 9 catch
 * exceptions and return a pair instead.
 */
package com.symerex.client.luaj;

import org.luaj.vm2.ab;
import org.luaj.vm2.j;
import org.luaj.vm2.n;
import org.luaj.vm2.s;

public final class SysUiFunction extends org.luaj.vm2.lib.ab {
    public UiLib controller;

    public SysUiFunction(s globals, String name, int opcode, UiLib controller) {
        this.N = globals;
        this.as = name;
        this.ar = opcode;
        this.controller = controller;
    }

    @Override
    public final ab a(ab args) {
        ab result;
        // All four arguments are read before the switch, even for opcodes that use fewer of them.
        s arg1 = args.o(1);
        s arg2 = args.o(2);
        s arg3 = args.o(3);
        s arg4 = args.o(4);
        switch (this.ar) {
            case 0: {
                String bundleName = arg1.E_();
                com.symerex.client.ui.ViewHost view = this.controller.getView(bundleName);
                if (view == null) {
                    e(new StringBuffer("SysUi: no bundle for: ").append(bundleName).toString());
                }
                result = a(view, UiLib.bundleIndexTable);
                break;
            }
            case 1: {
                Class cls = UiLib.attributeClass;
                if (cls == null) {
                    cls = UiLib.classForName("com.symerex.client.ui.PropertyAccess");
                    UiLib.attributeClass = cls;
                }
                // Argument 1 must yield a PropertyAccess, which handleRow receives; Lua always
                // gets P back.
                com.symerex.client.ui.PropertyAccess prop = (com.symerex.client.ui.PropertyAccess) arg1.d(cls);
                this.controller.handleRow(prop);
                result = P;
                break;
            }
            case 2: {
                Class cls2 = UiLib.tableClass;
                if (cls2 == null) {
                    cls2 = UiLib.classForName("com.symerex.client.ui.ViewHost");
                    UiLib.tableClass = cls2;
                }
                com.symerex.client.ui.ViewHost view = (com.symerex.client.ui.ViewHost) arg1.d(cls2);
                String elementName = arg2.E_();
                com.symerex.client.ui.PropertyAccess prop = view.getChild(elementName);
                // An unknown element name is only logged through controller.platform.platform, and
                // P is returned in place of the element.
                if (prop == null) {
                    this.controller.platform.platform.log(new StringBuffer("SysUi: unknown uielement: ").append(elementName).toString());
                    return P;
                }
                return a(prop, UiLib.elementIndexTable);
            }
            case 3: {
                Class cls3 = UiLib.attributeClass;
                if (cls3 == null) {
                    cls3 = UiLib.classForName("com.symerex.client.ui.PropertyAccess");
                    UiLib.attributeClass = cls3;
                }
                com.symerex.client.ui.PropertyAccess prop = (com.symerex.client.ui.PropertyAccess) arg1.d(cls3);
                int attrId = this.controller.attributeId(arg2);
                // For id 27 no property is read. Lua instead receives a table_setdata function
                // with opcode 6 whose N field holds argument 1, the element, so calling it runs
                // case 6 on that element.
                if (attrId == 27) {
                    return new SysUiFunction(arg1, "table_setdata", 6, this.controller);
                }
                // Any other id reads the stored value and converts it with toLuaValue, keyed by
                // the same id.
                Object value = prop.getValue(attrId);
                UiLib controller = this.controller;
                return UiLib.toLuaValue(attrId, value);
            }
            case 4: {
                Class cls4 = UiLib.attributeClass;
                if (cls4 == null) {
                    cls4 = UiLib.classForName("com.symerex.client.ui.PropertyAccess");
                    UiLib.attributeClass = cls4;
                }
                com.symerex.client.ui.PropertyAccess prop = (com.symerex.client.ui.PropertyAccess) arg1.d(cls4);
                int attrId = this.controller.attributeId(arg2);
                // Conversion is keyed by the attribute id, so one Lua value can become different
                // Java objects for different attributes; Lua gets P whatever the result.
                Object obj = this.controller.fromLuaValue(attrId, arg3);
                UiLib.queuePropertyChange(this.controller, prop, attrId, obj);
                result = P;
                break;
            }
            case 6: {
                // Here N is the element captured in case 3, not the globals, so that element must
                // also yield a RowListener.
                s env = this.N;
                Class cls5 = UiLib.hashtableClass;
                if (cls5 == null) {
                    cls5 = UiLib.classForName("com.symerex.client.luaj.RowListener");
                    UiLib.hashtableClass = cls5;
                }
                RowListener listener = (RowListener) env.d(cls5);
                UiLib controller = this.controller;
                UiLib controller2 = this.controller;
                UiLib.queueRowChange(controller, listener, UiLib.toRows(arg1.S()), arg2.a(0), arg3.a(0));
                result = P;
                break;
            }
            case 7:
                try {
                    // If arg1.m_() holds, the name and both handlers are passed as null; otherwise
                    // they come from arguments 1 to 3.
                    if (arg1.m_()) {
                        this.controller.onEventWithTwoArgs((String) null, (j) null, (j) null);
                    } else {
                        String name = arg1.E_();
                        j handler1 = arg2.K(null);
                        j handler2 = arg3.K(null);
                        this.controller.onEventWithTwoArgs(name, handler1, handler2);
                    }
                    result = org.luaj.vm2.f.Q;
                } catch (Exception e) {
                    // A failure comes back as f.R paired with the exception text instead of
                    // propagating, so the Lua caller must check the first value.
                    result = s.a((s) org.luaj.vm2.f.R, (ab) n.c(e.toString()));
                }
                return result;
            case 8:
                // The first three arguments are passed in order as one array, whatever their
                // values.
                this.controller.onKeysChanged(new s[]{arg1, arg2, arg3});
                result = P;
                break;
            case 9:
                try {
                    // Works like opcode 7 but takes a third handler from argument 4 and has no
                    // null shortcut for argument 1.
                    String name = arg1.E_();
                    j handler1 = arg2.K(null);
                    j handler2 = arg3.K(null);
                    j handler3 = arg4.K(null);
                    this.controller.onEventWithThreeArgs(name, handler1, handler2, handler3);
                    result = org.luaj.vm2.f.Q;
                } catch (Exception e) {
                    result = s.a((s) org.luaj.vm2.f.R, (ab) n.c(e.toString()));
                }
                return result;
            case 10: {
                // The result of arg1.J() is cast to j, so a value of any other type raises
                // ClassCastException from this call.
                j handler = (j) arg1.J();
                this.controller.handleCall(handler);
                result = P;
                break;
            }
            case 11:
                this.controller.onDetached();
                result = P;
                break;
            case 12: {
                boolean visible = arg1.z_();
                this.controller.onVisibilityChanged(visible);
                result = P;
                break;
            }
            case 13: {
                j handler = (j) arg1.J();
                String message = args.b(2, (String) null);
                // A false from handleEvent is reported as R with a fixed SMS error text rather
                // than raised.
                result = this.controller.handleEvent(message, handler) ? b(true) : a((s) R, (ab) i("Error: Can't send SMS"));
                break;
            }
            case 14: {
                j handler = (j) arg1.J();
                // The recipient, subject and flag come from arguments 2 to 4, and a failure is
                // reported as in opcode 13 but with an EMAIL error text.
                String recipient = args.b(2, (String) null);
                String subject = args.b(3, (String) null);
                boolean flag = args.aj(4, false);
                result = this.controller.handleValueChange(handler, recipient, subject, flag) ? b(true) : a((s) R, (ab) i("Error: Can't send EMAIL"));
                break;
            }
            default:
                // No case handles opcode 5, so it falls here along with unknown opcodes and
                // returns P.
                result = P;
                break;
        }
        return result;
    }
}
