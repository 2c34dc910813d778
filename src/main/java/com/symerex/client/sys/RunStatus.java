/*
 * Polled state of a started job: failed or done.
 */
package com.symerex.client.sys;

public interface RunStatus
{
	boolean isFailed();
	boolean isDone();
}
