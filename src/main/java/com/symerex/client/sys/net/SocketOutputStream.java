/*
 * Wraps a socket's output stream so that closing it only shuts down the output half, leaving the
 * socket and its input side open.
 */
package com.symerex.client.sys.net;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

final class SocketOutputStream extends FilterOutputStream {

	private final NetworkConnector owner;
	private final Socket socket;

	SocketOutputStream(NetworkConnector owner, OutputStream out, Socket socket) {
		super(out);
		this.owner = owner;
		this.socket = socket;
	}

	@Override
	public final void close() throws IOException {
		socket.shutdownOutput();
	}
}
