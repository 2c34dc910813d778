/*
 * Node pointing to a next IntGrid, readable and settable.
 */
package com.symerex.client.sys;

public interface LinkNode
{
	void setNext(IntGrid next);
	IntGrid getNext();
}
