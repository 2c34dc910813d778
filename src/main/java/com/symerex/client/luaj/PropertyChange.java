/*
 * Holds one deferred setValue call (target, attribute index and value) until UpdateQueue.run
 * applies it.
 */
package com.symerex.client.luaj;

import com.symerex.client.ui.PropertyAccess;

final class PropertyChange {
    PropertyAccess target;
    int index;
    Object value;
    
    public PropertyChange(PropertyAccess target, int index, Object value) {
	this.target = target;
	this.index = index;
	this.value = value;
    }
}
