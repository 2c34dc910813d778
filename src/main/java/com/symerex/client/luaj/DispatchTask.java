/*
 * Holds a target and argument captured by UiLib.dispatchOnUiThread and, when the scheduler invokes
 * it, passes the argument to target.a, ignoring the result array.
 */
package com.symerex.client.luaj;

import com.symerex.client.sys.Callback;

final class DispatchTask implements Callback {

    private final org.luaj.vm2.j target;
    private final org.luaj.vm2.ab argument;
    private final UiLib lib;

    DispatchTask(UiLib lib, org.luaj.vm2.j target, org.luaj.vm2.ab argument) {
	this.lib = lib;
	this.target = target;
	this.argument = argument;
    }

    @Override
    public final void invoke(Object[] result) {
	target.a(argument);
    }
}
