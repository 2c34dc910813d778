package com.symerex.client.luaj;

import com.symerex.client.sys.Callback;
import org.luaj.vm2.s;

/**
 * Callback implementation that dispatches to a Lua function.
 */
public class LuaCallback implements Callback {

	private final s target;

	/**
	 * Return a new Callback for the given object.
	 * @param target Lua value to call
	 */
	LuaCallback(s target) {
		this.target = target;
	}


	/**
	 * Call this callback with arguments.
	 * @see Callback#invoke(Object[])
	 */
	@Override
	public void invoke(Object[] args) {
		// Null or empty args call the target with no arguments. Any other args must really be an
		// s[], or the cast throws.
		if (args == null || args.length == 0) {
			target.a();
		} else {
			target.b((s[]) args);
		}
	}

}
