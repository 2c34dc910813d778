/*
 * Relays DRM results to a single Lua callback. Each Printer method packs its data into an array
 * whose first element is a code: -1 for a line, 0 for bytes, 1 for raw bytes, 2 for a record and 3
 * for a row. These match the ERROR, OK, NEW_KEY, LICENSE_INFO and CONTENT_INFO values that
 * MobiDrmLib publishes. The method then queues this object on the scheduler with a delay of 5, and
 * invoke later hands the array to the stored callback. Every print method reads
 * MobiDrmLib.sysContext, so that static field must be set before any result arrives.
 */
package com.symerex.client.luaj;

import com.symerex.client.sys.Callback;
import com.symerex.client.sys.Printer;
import org.luaj.vm2.o;
import org.luaj.vm2.s;

final class LuaDrmCallback implements Callback, Printer {

	private final MobiDrmLib owner;
	private final s callback;

	LuaDrmCallback(MobiDrmLib owner, s callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public final void invoke(Object[] args) {
		// Every array this class queues is an s[], which is what makes this cast hold.
		callback.a(s.d((s[]) args));
	}

	@Override
	public final void printLine(String line) {
		owner.sysContext.scheduler.startCallDelayed(this,
				new s[]{s.p(-1), s.P, s.i(line)}, 5L);
	}

	@Override
	public final void printBytes(byte[] bytes) {
		System.out.println(new StringBuffer("######### sys =").append(owner.sysContext).toString());
		owner.sysContext.scheduler.startCallDelayed(this,
				new s[]{s.p(0), s.b(bytes)}, 5L);
	}

	@Override
	public final void printRaw(byte[] bytes) {
		owner.sysContext.scheduler.startCallDelayed(this,
				new s[]{s.p(1), s.b(bytes)}, 5L);
	}

	@Override
	public final void printRecord(String version, String assetId, int beginDate, int expirationDate, String uid,
								  String did, String deku_id, int broadcastId, int packageId, int contentExpiration, int maxPlaybackCount,
								  boolean autoRenew, boolean deteleOnExpiry, byte licenseType) {
		// Lua reads the record through these keys; assetId is stored as 'licenseid' and deku_id as
		// 'xid'.
		o table = new o();
		table.a("version", s.i(version));
		table.a("licenseid", s.i(assetId));
		table.a("begindate", s.p(beginDate));
		table.a("expirationdate", s.p(expirationDate));
		table.a("uid", s.i(uid));
		table.a("did", s.i(did));
		table.a("xid", s.i(deku_id));
		table.a("broadcastId", s.p(broadcastId));
		table.a("packageId", s.p(packageId));
		table.a("contentExpiration", s.p(contentExpiration));
		table.a("maxPlaybackCount", s.p(maxPlaybackCount));
		table.a("packageId", s.p(packageId));
		table.a("autoRenew", s.b(autoRenew));
		table.a("deteleOnExpiry", s.b(deteleOnExpiry));
		table.a("licenseType", s.p(licenseType));
		// If scheduling throws, the stack trace is printed and the record is dropped, so the Lua
		// callback never runs for it.
		try {
			owner.sysContext.scheduler.startCallDelayed(this,
					new s[]{s.p(2), table}, 5L);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void printRow(String version, String assetId, int expirationDate, int broadcastId) {
		o table = new o();
		table.a("version", s.i(version));
		// A row stores the same assetId parameter under 'assetid', unlike a record.
		table.a("assetid", s.i(assetId));
		table.a("expirationdate", s.p(expirationDate));
		table.a("broadcastId", s.p(broadcastId));
		owner.sysContext.scheduler.startCallDelayed(this,
				new s[]{s.p(3), table}, 5L);
	}
}
