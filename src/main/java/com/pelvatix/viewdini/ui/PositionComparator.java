/*
 * Orders SortableItem objects ascending by their order field. Both arguments must be SortableItem,
 * or the cast throws ClassCastException.
 */
package com.pelvatix.viewdini.ui;

import java.util.Comparator;

final class PositionComparator implements Comparator {
	public final int compare(Object object1, Object object2) {
		SortableItem o1 = (SortableItem) object1;
		SortableItem o2 = (SortableItem) object2;
		return o1.order - o2.order;
	}
}
