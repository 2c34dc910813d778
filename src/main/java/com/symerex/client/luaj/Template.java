/*
 * Pairs each template node with an attribute id from UiLib.attributeNames and keeps a style name,
 * as built by UiLib.parseElements.
 */
package com.symerex.client.luaj;

import org.luaj.vm2.n;
import org.luaj.vm2.s;

public class Template implements TemplateStyle {

    n[] nodes;
    int[] types;
    String style;

    public Template(n[] nodes, int[] types, String style) {
	this.nodes = nodes;
	this.types = types;
	this.style = style;
    }

    public final int getType(int index) {
	// Out-of-range indexes yield 5, the "checked" id, which is the same default parseElements
	// uses.
	return (index >= 0 && index < types.length) ? types[index] : 5;
    }

    public final n getNode(int index) {
	return (index >= 0 && index < nodes.length) ? nodes[index] : s.ap;
    }

    public final int size() {
	return nodes.length;
    }

    @Override
    public final String getStyle() {
	return style;
    }

    @Override
    public String toString() {
	StringBuffer u = new StringBuffer();
	u.append("template{");
	for (int i = 0; i < nodes.length; i++) {
	    // A node printing as title with type 3 appends title.text, and nodes past the end of types
	    // print noop.
	    u.append(nodes[i] + ".");
	    u.append((i < types.length ? UiLib.attributeNames[types[i]] : "noop"));
	    u.append(",");
	}
	return u.append("style=" + style + "}").toString();
    }
}
