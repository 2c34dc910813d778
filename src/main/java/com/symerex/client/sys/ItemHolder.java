/*
 * Mutable slot holding one Paintable.
 */
package com.symerex.client.sys;

public interface ItemHolder
{
	void setItem(Paintable value);
	Paintable getItem();
}
