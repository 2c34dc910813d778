/*
 * Mutable holder pairing a value with an integer sort order and a selected flag.
 */
package com.pelvatix.viewdini.ui;

final class SortableItem {
	Object value;
	int order;
	boolean selected;
}
