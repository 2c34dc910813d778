/*
 * Wraps a socket's input stream so that closing it only shuts down the input half, leaving the
 * socket and its output side open.
 */
package com.symerex.client.sys.net;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;

final class SocketInputStream extends FilterInputStream {

	private final NetworkConnector owner;
	private final Socket socket;

	SocketInputStream(NetworkConnector owner, InputStream in, Socket socket) {
		super(in);
		this.owner = owner;
		this.socket = socket;
	}

	@Override
	public final void close() throws IOException {
		socket.shutdownInput();
	}
}
