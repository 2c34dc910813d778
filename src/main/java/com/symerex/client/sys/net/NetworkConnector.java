/*
 * Implements NetworkThread on plain java.net. HTTP requests use HttpURLConnection handles, stream
 * sockets use Socket handles, datagram sockets use connected DatagramSocket handles, and file
 * operations use FileStorage objects. Each override casts its Object handle to the type made by
 * the matching open method, so a handle must only be passed to methods for its own kind. Failures
 * are rethrown unchanged through sneakyThrow rather than wrapped.
 */
package com.symerex.client.sys.net;

import com.symerex.client.sys.ByteSlice;
import com.symerex.client.sys.ConnectionCallbacks;
import com.symerex.client.sys.MediaPolicy;
import com.symerex.client.sys.Scheduler;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;

public class NetworkConnector extends NetworkThread {

	public NetworkConnector(Scheduler scheduler) {
		super(scheduler);
	}

	@Override
	protected final void closeConnection(Object handle) throws IOException {
		((Socket) handle).close();
	}

	@Override
	protected final FileConnection createOperation(int op, String name, int mode,
			ConnectionCallbacks cb) {
		return new FileStorage(op, name, mode, cb);
	}

	@Override
	public long[] availableSpace() {
		// If the reflective lookup or call fails, all four slots stay -1; otherwise every slot
		// gets the same free-byte count for the working directory's partition.
		long[] ids = new long[] { -1, -1, -1, -1 };
		try {
			// getFreeSpace is looked up by reflection
			File root = new File(".");
			Method method = root.getClass().getMethod("getFreeSpace");
			long ret = ((Number) method.invoke(root)).longValue();
			ids[0] = ids[1] = ids[2] = ids[3] = ret;
		} catch (Exception e) {
		}
		return ids;
	}

	@Override
	protected Object openConnectionHandle(String url, boolean writable, String method, int timeout,
			MediaPolicy pol) throws IOException {
		try {
			URLConnection con;
			con = new URL(url).openConnection();
			HttpURLConnection rcon = (HttpURLConnection) con;

			con.setDoInput(true);
			con.setDoOutput(writable);
			con.setConnectTimeout(timeout);
			con.setReadTimeout(timeout);
			rcon.setRequestMethod(method);
			// Redirects are not followed, so 3xx responses are returned to the caller.
			rcon.setInstanceFollowRedirects(false);
			return con;
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	@Override
	protected final InputStream getInputStream2(Object handle) {
		try {
			Socket socket = (Socket) handle;
			// The wrapper's close shuts down only the socket's input side, so the socket itself
			// stays open.
			return new SocketInputStream(this, socket.getInputStream(), socket);
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	@Override
	protected InputStream openInput(Object conn) throws IOException {
		InputStream in;
		try {
			in = ((HttpURLConnection) (conn)).getInputStream();
		} catch (IOException e) {
			in = ((HttpURLConnection) (conn)).getErrorStream();
			if (in == null) in = new ByteArrayInputStream(new byte[0]);
		}
		return in;
	}

	@Override
	protected final OutputStream getOutputStream2(Object handle) {
		try {
			Socket socket = (Socket) handle;
			return new SocketOutputStream(this, socket.getOutputStream(), socket);
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	@Override
	protected Object openSocketHandle(String host, int port, int timeout, MediaPolicy pol) {
		try {
			Socket socket = new Socket();
			// A timeout of 0 makes connect wait with no limit.
			socket.connect(new InetSocketAddress(host, port), timeout);
			return socket;
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	@Override
	protected Object openHandle(String host, int port, MediaPolicy pol) {
		try {
			DatagramSocket ds = new DatagramSocket();
			// connect fixes the peer, so receive only accepts datagrams from it and send needs no
			// address.
			ds.connect(InetAddress.getByName(host), port);
			return ds;
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	@Override
	protected int getStatus(Object handle) throws IOException {
		try {
			return ((HttpURLConnection) (handle)).getResponseCode();
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	@Override
	protected String getHeader(Object connection, int index) {
		return ((HttpURLConnection) (connection)).getHeaderField(index);
	}

	@Override
	protected String readString(Object connection, int index) {
		// Pairs with getHeader: this returns the key of the header at index, and getHeader returns
		// its value.
		return ((HttpURLConnection) (connection)).getHeaderFieldKey(index);
	}

	@Override
	protected void bindOperation(Object connection, ByteSlice slice) {
		OutputStream out;
		try {
			out = ((HttpURLConnection) (connection)).getOutputStream();
			try {
				// The whole slice is written as the request body in one call, and closing the
				// stream completes the body.
				out.write(slice.bytes, slice.offset, slice.length);
			} finally {
				out.close();
			}
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	@Override
	protected void releaseHandle(Object connection) {
		((HttpURLConnection) (connection)).disconnect();
	}

	@Override
	protected final void bindDescriptor(Object handle, SocketConnection connection) {
		try {
			DatagramSocket ds = (DatagramSocket) (handle);
			// One receive reads a single datagram into a 1500-byte buffer; a longer datagram is
			// cut to 1500 bytes, and getLength gives the bytes actually received.
			DatagramPacket dp = new DatagramPacket(new byte[1500], 1500);
			ds.receive(dp);
			connection.dispatchRead(dp.getData(), dp.getOffset(), dp.getLength());
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	@Override
	protected final void disconnect(Object handle) {
		((DatagramSocket) (handle)).close();
	}

	@Override
	protected void setHeader(Object connection, String name, String value) {
		((HttpURLConnection) (connection)).setRequestProperty(name, value);
	}

	/**
	 * The packet carries no address, so it goes to the peer set by connect in openHandle.
	 */
	@Override
	protected final void writeBuffer(Object handle, byte[] data, int offset, int length) throws
			IOException {
		((DatagramSocket) (handle)).send(new DatagramPacket(data, offset, length));
	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// T is inferred as RuntimeException at each call, so checked exceptions pass without a
		// throws clause.
		throw (T) thrown;
	}
}
