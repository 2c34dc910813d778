/*
 * Carries out the mobidrm Lua functions using the opcode that MobiDrmLib fixes: 1 for init, 2 for
 * getlicenseinfo and 3 for getcontentinfo. Each opcode forwards to the owner's ImageCodec and
 * returns S.
 */
package com.symerex.client.luaj;

import org.luaj.vm2.ab;
import org.luaj.vm2.n;
import org.luaj.vm2.s;

final class MobiDrmFunction extends org.luaj.vm2.lib.ab {

	private final MobiDrmLib owner;
	private final int opcode;

	MobiDrmFunction(MobiDrmLib owner, int opcode) {
		this.owner = owner;
		this.opcode = opcode;
	}

	@Override
	public final ab a(ab args) {
		s result;
		switch (opcode) {
			case 1:
				// init wraps argument 1 as the callback; the other two opcodes wrap argument 2 and
				// read fields b, c and d from args.C(1).
				MobiDrmLib.getDispatcher(owner).setSink(MobiDrmLib.createListener(owner, args, 1));
				result = S;
				break;
			case 2:
				n params = args.C(1);
				MobiDrmLib.getDispatcher(owner).encodeTo(params.b, params.c, params.d,
						MobiDrmLib.createListener(owner, args, 2));
				result = S;
				break;
			case 3:
				params = args.C(1);
				MobiDrmLib.getDispatcher(owner).decodeTo(params.b, params.c, params.d,
						MobiDrmLib.createListener(owner, args, 2));
				result = S;
				break;
			default:
				result = S;
		}
		return result;
	}
}
