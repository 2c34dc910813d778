/*
 * Opens network connections on Android only after checking the device's network state. HTTP
 * requests and TCP and datagram sockets must first find the interface the MediaPolicy asks for and
 * an active network, then defer to NetworkConnector to open the handle. HTTP requests can also
 * check the preferred APN, can go through an HTTP proxy taken from the policy or the system
 * defaults, and carry an x-wap-profile header built in the constructor. SMS sends are handed to
 * SmsConnection on the given Handler, and free space is measured with StatFs.
 */
package com.symerex.client.sys.net;

import android.content.ContentResolver;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;

import com.symerex.client.sys.ConnectionCallbacks;
import com.symerex.client.sys.MediaPolicy;
import com.symerex.client.sys.ByteSink;
import com.symerex.client.sys.NetworkException;
import com.symerex.client.sys.Scheduler;
import com.symerex.client.sys.util.DeviceUtils;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.URL;
import java.net.URLConnection;

public class AndroidConnector extends NetworkConnector {

	Context context;
	Handler handler;
	/**
	 * Profile URL sent as the x-wap-profile header; it stays null when the system property is
	 * missing or empty.
	 */
	String wapProfile;

	public AndroidConnector(Context context, Scheduler scheduler, Handler handler) {
		super(scheduler);
		this.context = context;
		this.handler = handler;

		String wapProfile = DeviceUtils.getSystemProperty(context, 14);
		if (wapProfile != null && !""
				.equals(wapProfile)) {
			wapProfile = wapProfile.substring(0,
					wapProfile.lastIndexOf('/'))
					+ "/latest";
			System.setProperty("x-wap-profile", wapProfile);
			this.wapProfile = wapProfile;
		}
	}

	@Override
	protected final int getMaxActive() {
		// no limit on max active requests
		return Integer.MAX_VALUE;
	}

	protected final void applyWapProfile(Object connection) {
		String wapProfile = this.wapProfile;
		if (wapProfile == null || "".equals(wapProfile)) return;
		setHeader(connection, "x-wap-profile", wapProfile);
	}

	@Override
	protected final int getRetryCount() {
		return 0;
	}

	@Override
	public final ByteSink connectPair(String address, String message, ConnectionCallbacks listener) {
		// SmsConnection posts itself to the handler in its constructor, so sending starts later on
		// that handler and results arrive through the listener.
		return new SmsConnection(context, address, message, listener, handler);
	}

	@Override
	protected Object openConnectionHandle(String resource, boolean doOutput, String method, int timeout, MediaPolicy pol) throws java.io.IOException {
		try {
			URL url = new URL(resource);
			URLConnection con = null;
			// Interface type -1 is refused outright; otherwise isInterfaceAvailable may switch
			// Wi-Fi and block for up to timeout ms waiting for the requested network type.
			if ((pol != null && pol.interfaceType == -1)
					|| !isInterfaceAvailable(context, timeout, pol)) {
				throw new NetworkException(-1, "Requested interface not available");
			}

			// check network here and fail if no connection
			if (!isNetworkConnected(context))
				throw new NetworkException(-7, "No network");

			// Only policies that name an APN are checked; checkApn throws when the preferred APN
			// differs.
			if (pol != null) if (pol.apn != null) {
				checkApn(context, pol.apn);
			}

			boolean wifiEnabled = ((ConnectivityManager) context.getSystemService(Context.
					CONNECTIVITY_SERVICE)).getActiveNetworkInfo().getType() == ConnectivityManager.
					TYPE_WIFI;
			// access through proxy
			if (pol != null) {
				// A proxy is used on a non-Wi-Fi network unless proxyMode is 2, and on Wi-Fi only
				// when proxyMode is 1; e.g. proxyMode 0 proxies mobile traffic but connects
				// directly over Wi-Fi.
				if ((!wifiEnabled && pol.proxyMode != 2) || (wifiEnabled && pol.proxyMode == 1)) {
					// A null policy host or a port of 0 falls back to the system default; if that
					// leaves no host or a negative port, no proxy is opened and the direct
					// connection below is used.
					String host = pol.proxyHost != null ? pol.proxyHost :
							Proxy.getDefaultHost();
					int port = pol.proxyPort != 0 ? pol.proxyPort : Proxy.getDefaultPort();
					if (host != null && port >= 0) {
						SocketAddress paddr = new InetSocketAddress(host, port);
						java.net.Proxy proxy = new java.net.Proxy(java.net.Proxy.Type.HTTP, paddr);
						con = url.openConnection(proxy);
					}
				}
			}
			// Reached when no policy was given or the proxy rules above opened no proxied
			// connection.
			if (con == null) {
				con = url.openConnection();
			}

			HttpURLConnection rcon = (HttpURLConnection) con;
			con.setDoInput(true);
			con.setDoOutput(doOutput);
			con.setConnectTimeout(timeout);
			con.setReadTimeout(timeout);
			rcon.setRequestMethod(method);
			// Redirects are not followed, so 3xx responses reach the caller as they are.
			rcon.setInstanceFollowRedirects(false);
			applyWapProfile(con);

			return con;
		} catch (Throwable t) {
			// Any Throwable, including NetworkException, is rethrown unchanged rather than
			// wrapped.
			throw sneakyThrow(t);
		}
	}

	/**
	 * A timeout of 0 is passed, so a requested interface switch is started but not awaited: the
	 * check succeeds only if that network type is already active.
	 */
	@Override
	protected final Object openHandle(String address, int port, MediaPolicy pol) {
		// check if the interface is available
		if (!isInterfaceAvailable(context, 0, pol)) {
			throw new NetworkException(-6,
					"Requested interface not available");
		}
		// check network here and fail if no connection
		if (!isNetworkConnected(context))
			throw new NetworkException(-7, "No network");
		return super.openHandle(address, port, pol);
	}

	@Override
	protected final Object openSocketHandle(String address, int port, int timeout,
			MediaPolicy pol) {
		// check if the interface is available
		if (!isInterfaceAvailable(context, timeout, pol)) {
			throw new NetworkException(-6,
					"Requested interface not available");
		}
		// check network here and fail if no connection
		if (!isNetworkConnected(context))
			throw new NetworkException(-7, "No network");
		return super.openSocketHandle(address, port, timeout, pol);
	}

	/**
	 * Returns true when there is no policy or the interface type is 0; type 1 waits for a mobile
	 * network, type 2 for Wi-Fi, and any other type yields false.
	 */
	public static boolean isInterfaceAvailable(Context context, int timeout, MediaPolicy pol) {
		boolean ret = false;
		if (pol != null && pol.interfaceType != 0) {
			switch (pol.interfaceType) {
			case 1:
				ret = waitForNetworkType(context, timeout, true);
				break;
			case 2:
				ret = waitForNetworkType(context, timeout, false);
				break;
			}
		} else {
			ret = true;
		}
		return ret;
	}

	protected static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(
				Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		if (networkInfo == null)
			return false;
		// A network that is merely available counts as connected here.
		return networkInfo.isConnected() || networkInfo.isAvailable();
	}

	/**
	 * The active network is classed as "wifi" by type name and as "mobile" for every other type;
	 * on a mismatch Wi-Fi is turned on for a Wi-Fi request or off for a mobile one, and the
	 * network is polled until it matches or timeout ms pass.
	 */
	private static boolean waitForNetworkType(Context context, int timeout, boolean mobile) {
		boolean ret = true;
		WifiManager wiffy = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.
				CONNECTIVITY_SERVICE);
		String requestedNetwork =
				mobile ? "mobile" : "wifi";
		NetworkInfo network = cm.getActiveNetworkInfo();
		String activeNetwork = network != null ? (network.getTypeName().
				equalsIgnoreCase("wifi") ? "wifi" : "mobile") : "unknown";
		if (!requestedNetwork.equals(activeNetwork)) {
			// create connectivity action receiver to wait for connectivity change
			ConnectivityReceiver receiver = new ConnectivityReceiver();
			// Listens for connectivity broadcasts for the length of the wait and is unregistered
			// after the loop.
			context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.
					CONNECTIVITY_ACTION));
			wiffy.setWifiEnabled(!mobile);
			long startTime = System.currentTimeMillis();
			synchronized (receiver) {
				// With timeout 0 the loop body never runs, so the result is the network state from
				// before the toggle; interrupts are swallowed and the loop checks again.
				while (!requestedNetwork.equals(
						activeNetwork) &&
						System.currentTimeMillis() - startTime < timeout) try {
					network = cm.getActiveNetworkInfo();
					activeNetwork = network != null ? (network.getTypeName()
							.equalsIgnoreCase("wifi") ? "wifi" : "mobile") : "unknown";
					if (!requestedNetwork.equals(activeNetwork))
						receiver.wait(timeout);
				} catch (InterruptedException e) {}
				context.unregisterReceiver(receiver);
			}
			ret = activeNetwork.equals(requestedNetwork);
		}
		return ret;
	}

	/**
	 * Reads the preferred APN from the telephony carriers provider; a null or empty cursor or any
	 * read failure, and also a mismatch with apn, throw NetworkException -4, and the cursor is
	 * closed on both paths.
	 */
	protected static void checkApn(Context context, String apn) {
		if (apn != null) {
			ContentResolver cResolver = context.getContentResolver();
			Cursor apnCursor = cResolver.query(Uri.parse("content://telephony/carriers/preferapn"),
					new String[] { "apn" }, null, null, null);
			String prefApn = "";
			try {
				apnCursor.moveToFirst();
				prefApn = apnCursor.getString(0);
			} catch (Exception exc) {
				if (apnCursor != null) apnCursor.close();
				throw new NetworkException(-4, "APN Error");
			}
			try {
				if (!apn.equals(prefApn)) throw new NetworkException(-4, "APN mismatch");
			} finally {
				apnCursor.close();
			}
		}
	}

	@Override
	public final long[] availableSpace() {
		// Slot 0 receives internal free space and slot 1 SD card free space, both in KiB; slots 2
		// and 3 and any slot whose measurement fails stay -1.
		long[] ids = new long[] { -1, -1, -1, -1 };
		try {
			StatFs mLocalStat = new StatFs(DeviceUtils.getStoragePath(context));
			int mLocalStatAvailBlocks = mLocalStat.getAvailableBlocks();
			// Widening to long before multiplying avoids int overflow: 4096-byte blocks times
			// 1,000,000 blocks is 4,096,000,000 bytes, or 4,000,000 KiB.
			long mLocalFreeBytes = (long) mLocalStat.getBlockSize() * mLocalStatAvailBlocks / 1024;
			ids[0] = mLocalFreeBytes;
		} catch (Exception e) {
		}

		// emulated external storage is not counted as an sdcard
		boolean mSdcardMounted = (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB
				|| !Environment.isExternalStorageEmulated())
				&& Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED);
		// Any failure here leaves slot 1 at -1.
		if (mSdcardMounted) try {
			StatFs mSdcardStat = new StatFs(DeviceUtils.getSdcardPath());
			long mSdcardFreeBytes = mSdcardStat.getAvailableBlocks() * (long) mSdcardStat.
					getBlockSize() / 1024;
			ids[1] = mSdcardFreeBytes;
		} catch (Exception e) {
		}
		return ids;
	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The unchecked cast makes the compiler infer T as RuntimeException at call sites, so the
		// original exception escapes undeclared, and the RuntimeException return type lets callers
		// write throw sneakyThrow(t) to end the path.
		throw (T) thrown;
	}
}
