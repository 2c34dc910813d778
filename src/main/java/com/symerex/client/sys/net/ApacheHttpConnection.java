/*
 * Runs HTTP requests for the connector through Apache HttpClient, with a RequestHolder as the
 * opaque handle passed between the overrides. openConnectionHandle checks interface, network and
 * APN, sets proxy and timeouts, and returns the holder. setHeader and bindOperation fill it,
 * getStatus executes it and caches headers and entity, readString and getHeader read those headers
 * by index, and openInput streams the body, so getStatus must run before those readers. One
 * connection manager, built on first use, serves every request, and the holder's consumed flag
 * decides whether releaseHandle lets AbortTimer abort an unfinished request.
 */
package com.symerex.client.sys.net;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.Proxy;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;

import com.symerex.client.sys.ByteSlice;
import com.symerex.client.sys.MediaPolicy;
import com.symerex.client.sys.NetworkException;
import com.symerex.client.sys.Scheduler;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Locale;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.methods.HttpOptions;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpTrace;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;

public final class ApacheHttpConnection extends AndroidConnector {
   /**
    * Built once by defaultUserAgent and reused for each request that sets no user-agent of its
    * own.
    */
   private String userAgent;
   /**
    * Created by the first getClient call and shared by all requests after it; package-visible so
    * ShutdownListener can shut it down.
    */
   ClientConnectionManager connectionManager;
   private HttpParams params;

   public ApacheHttpConnection(Context ctx, Scheduler scheduler, Handler handler) {
      super(ctx, scheduler, handler);
   }

   /**
    * Synchronized so racing first calls build only one manager; each call returns a fresh
    * DefaultHttpClient over the shared manager and params, so pooled connections are reused across
    * clients.
    */
   private synchronized HttpClient getClient() {
      if (this.connectionManager == null) {
         this.params = new BasicHttpParams();
         // With redirect and authentication handling off, a 3xx or 401 response reaches getStatus
         // as the final status instead of being followed.
         this.params.setBooleanParameter("http.protocol.handle-redirects", false);
         this.params.setBooleanParameter("http.protocol.handle-authentication", false);
         SchemeRegistry schemeRegistry = new SchemeRegistry();
         schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
         schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
         this.connectionManager = new ThreadSafeClientConnManager(this.params, schemeRegistry);
         // Hands transport.startThread the callback that later shuts this manager down.
         this.transport.startThread(new ShutdownListener(this), null);
      }

      return new DefaultHttpClient(this.connectionManager, this.params);
   }

   @Override
   protected final Object openConnectionHandle(String url, boolean async, String method, int timeout, MediaPolicy policy) throws IOException {
      HttpUriRequest req;
      if ("GET".equals(method)) {
         req = new HttpGet(url);
      } else if ("POST".equals(method)) {
         req = new HttpPost(url);
      } else if ("PUT".equals(method)) {
         req = new HttpPut(url);
      } else if ("DELETE".equals(method)) {
         req = new HttpDelete(url);
      } else if ("HEAD".equals(method)) {
         req = new HttpHead(url);
      } else if ("TRACE".equals(method)) {
         req = new HttpTrace(url);
      } else {
         if (!"OPTIONS".equals(method)) {
            throw new IllegalArgumentException("Unsupported HTTP method");
         }

         req = new HttpOptions(url);
      }

      RequestHolder holder = new RequestHolder(req);
      URL targetUrl = new URL(url);
      if (policy == null || policy.interfaceType != -1) {
         targetUrl.getHost();
         if (isInterfaceAvailable(this.context, timeout, policy)) {
            if (!isNetworkConnected(this.context)) {
               throw new NetworkException(-7, "No network");
            }

            if (policy != null && policy.apn != null) {
               checkApn(this.context, policy.apn);
            }

            ConnectivityManager cManager = (ConnectivityManager)this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Type 1 is ConnectivityManager.TYPE_WIFI.
            boolean isWifi = cManager.getActiveNetworkInfo().getType() == 1;
            // A proxy is used with no policy, off Wi-Fi unless proxyMode is 2, and on Wi-Fi only
            // when proxyMode is 1; e.g. Wi-Fi with mode 0 goes direct, while mobile with mode 0
            // goes through the proxy.
            if (policy == null || !isWifi && policy.proxyMode != 2 || isWifi && policy.proxyMode == 1) {
               String proxyHost;
               if (policy == null || (proxyHost = policy.proxyHost) == null) {
                  proxyHost = Proxy.getDefaultHost();
               }

               int proxyPort;
               // Port 0 in the policy means the system default; Proxy.getDefaultPort gives -1 when
               // none is set, which the check below treats as no proxy.
               if (policy == null || (proxyPort = policy.proxyPort) == 0) {
                  proxyPort = Proxy.getDefaultPort();
               }

               boolean isHttps = "https".equals(targetUrl.getProtocol());
               if (proxyHost != null && proxyPort >= 0) {
                  // The hop to the proxy always uses plain http, also for https targets.
                  req.getParams().setParameter("http.route.default-proxy", new HttpHost(proxyHost, proxyPort, "http"));
               }
            }

            // The caller's timeout bounds both connecting and each socket read; e.g. 30000 allows
            // 30 s for each.
            HttpParams params = req.getParams();
            params.setBooleanParameter("http.protocol.handle-redirects", false);
            params.setBooleanParameter("http.protocol.handle-authentication", false);
            params.setIntParameter("http.connection.timeout", timeout);
            params.setIntParameter("http.socket.timeout", timeout);
            params.setIntParameter("http.socket.buffer-size", 8192);
            this.applyWapProfile(holder);
            return holder;
         }
      }

      throw new NetworkException(-1, "Requested interface not available");
   }

   @Override
   protected final void setHeader(Object o, String key, String value) {
      HttpUriRequest request = ((RequestHolder)o).request;
      request.removeHeaders(key);
      request.setHeader(key, value);
   }

   @Override
   protected final void bindOperation(Object o, ByteSlice entity) {
      RequestHolder args = (RequestHolder)o;
      if (args.request instanceof HttpEntityEnclosingRequest) {
         HttpEntityEnclosingRequest post = (HttpEntityEnclosingRequest)args.request;
         int len = entity.length;
         byte[] buffer = entity.bytes;
         if (entity.offset > 0 || len < buffer.length) {
            buffer = new byte[len];
            System.arraycopy(entity.bytes, entity.offset, buffer, 0, len);
         }

         post.setEntity(new ByteArrayEntity(buffer));
      }

   }

   @Override
   protected final int getStatus(Object o) throws IOException {
      RequestHolder args = (RequestHolder)o;
      HttpUriRequest request = args.request;
      // HttpClient matches header names without regard to case, so a caller's User-Agent of any
      // case is kept.
      if (request.getFirstHeader("user-agent") == null) {
         if (this.userAgent == null) {
            this.userAgent = this.defaultUserAgent();
         }

         request.setHeader("user-agent", this.userAgent);
      }

      HttpResponse response = this.getClient().execute(request);
      args.response = response;
      StatusLine statusLine = response.getStatusLine();
      args.headers = response.getAllHeaders();
      args.entity = args.response.getEntity();
      if (args.entity == null) {
         synchronized(this) {
            args.consumed = true;
         }
      }

      return statusLine.getStatusCode();
   }

   /**
    * Uses the http.agent system property when set; otherwise builds appName/appVers (Android;
    * Linux; brand; manufacturer; model; release/id), with the context's simple class name as
    * appName. If the package lookup fails, both parts stay "unknown".
    */
   private String defaultUserAgent() {
      String ua = System.getProperty("http.agent");
      if (ua == null) {
         String appName = "unknown";
         String appVers = "unknown";

         try {
            appVers = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0).versionName;
            DisplayMetrics displayMetrics = new DisplayMetrics();
            displayMetrics.setToDefaults();
            Configuration configuration = new Configuration();
            configuration.setToDefaults();
            configuration.locale = Locale.US;
            appName = this.context.getClass().getSimpleName();
         } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
         }

         String obfMan = "";

         try {
            // Reading MANUFACTURER by reflection means any lookup or access failure just leaves
            // that segment empty.
            Field manufacturerField = Build.class.getField("MANUFACTURER");
            if (manufacturerField != null) {
               obfMan = (String)manufacturerField.get((Object)null);
               if (obfMan != null) {
                  obfMan = obfMan + "; ";
               }
            } else {
               obfMan = "";
            }
         } catch (SecurityException | NoSuchFieldException | IllegalArgumentException | IllegalAccessException | ClassCastException e) {
         }

         ua = appName + "/" + appVers + " (Android; Linux; " + Build.BRAND + "; " + obfMan + Build.MODEL + "; " + Build.VERSION.RELEASE + "/" + Build.ID + ")";
      }

      return ua;
   }

   @Override
   protected final String readString(Object o, int key) {
      Header[] h = ((RequestHolder)o).headers;
      if (key < h.length) {
         String key2 = h[key].getName();
         return key2;
      } else {
         return null;
      }
   }

   @Override
   protected final String getHeader(Object o, int key) {
      Header[] h = ((RequestHolder)o).headers;
      return key < h.length ? h[key].getValue() : null;
   }

   @Override
   protected final InputStream openInput(Object o) throws IOException {
      HttpEntity entity = ((RequestHolder)o).entity;
      return entity != null ? entity.getContent() : null;
   }

   @Override
   protected final void onReady(Object o) {
      if (o instanceof RequestHolder) {
         RequestHolder holder = (RequestHolder)o;
         synchronized(holder) {
            holder.consumed = true;
         }

         if (holder.entity != null) {
            try {
               holder.entity.consumeContent();
            } catch (IOException e) {
            }
         }
      }

      super.onReady(o);
   }

   @Override
   protected final void releaseHandle(Object o) {
      RequestHolder holder = (RequestHolder)o;
      synchronized(holder) {
         if (!holder.consumed) {
            (new AbortTimer(this, holder)).start();
         }

      }
   }
}
