/*
 * Publishes a mobidrm table to Lua holding a VERSION string, three MobiDrmFunction entries and the
 * numeric result codes, and registers it under 'mobidrm' in two places. The ImageCodec comes from
 * the subclass's createDispatcher, which this constructor calls once. Because of that, an override
 * runs before the subclass's own fields are initialised.
 */
package com.symerex.client.luaj;

import com.symerex.client.sys.AppComponents;
import com.symerex.client.sys.ImageCodec;
import com.symerex.client.sys.Printer;
import org.luaj.vm2.ab;
import org.luaj.vm2.j;
import org.luaj.vm2.o;
import org.luaj.vm2.s;

public abstract class MobiDrmLib extends org.luaj.vm2.lib.ac {

	private final ImageCodec dispatcher;
	/**
	 * This field is shared by all instances, and LuaDrmCallback reads its scheduler for every
	 * result.
	 */
	public static AppComponents sysContext;

	public MobiDrmLib() {
		dispatcher = createDispatcher();
	}

	@Override
	public final s a() {
		o table = new o();
		table.c("VERSION", "1.0");
		table.a("init", createFunction(1));
		table.a("getlicenseinfo", createFunction(2));
		table.a("getcontentinfo", createFunction(3));
		table.a("OK", 0);
		table.a("NEW_KEY", 1);
		table.a("LICENSE_INFO", 2);
		table.a("CONTENT_INFO", 3);
		table.a("ERROR", -1);
		this.N.a("mobidrm", table);
		org.luaj.vm2.lib.o.f.a("mobidrm", table);
		return table;
	}

	private j createFunction(int opcode) {
		return new MobiDrmFunction(this, opcode);
	}

	protected abstract ImageCodec createDispatcher();

	static ImageCodec getDispatcher(MobiDrmLib mobiDrmLib) {
		return mobiDrmLib.dispatcher;
	}

	static Printer createListener(MobiDrmLib mobiDrmLib, ab args, int index) {
		return new LuaDrmCallback(mobiDrmLib, args.y(index));
	}
}
