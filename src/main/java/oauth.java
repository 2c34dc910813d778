import oauth.signpost.OAuthConsumer;
import oauth.signpost.commonshttp.CommonsHttpOAuthConsumer;

import android.content.SharedPreferences;
import android.os.HandlerThread;

import com.symerex.client.luaj.EventDispatcher;
import com.symerex.client.luaj.SysEventListener;
import com.symerex.client.sys.AppComponents;
import com.symerex.client.sys.Callback;
import com.symerex.client.luaj.JsonCodec;
import com.pelvatix.viewdini.SplashActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import javax.net.ssl.SSLException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.json.JSONException;
import org.json.JSONObject;
import org.luaj.vm2.lib.ac;

public class oauth extends ac implements SysEventListener {
    static AppComponents components;
    private static String prefsName = "VIEWDINI_SHARED_PREF";
    static String facebookAccessTokenKey = "FB_ACCESS_TOKEN_KEY";
    static String accessTokenKey = "OAUTH_ACCESS_TOKEN_KEY";
    static String refreshTokenKey = "OAUTH_REFRESH_TOKEN_KEY";
    private static String expiresTimeKey = "OAUTH_EXPIRES_TIME_KEY";
    /**
     * Absolute expiry in epoch milliseconds, stored as text; expiresTimeKey holds the raw
     * expires_in seconds.
     */
    static String expiresTimeMillisKey = "OAUTH_EXPIRES_TIME_MILLIS_KEY";
    static OAuthConsumer credentials = null;
    private static final String className = oauth.class.getSimpleName();
    static String tokenUrl = "https://auth-qa.example/auth/oauth/v2/token";
    private static String clientCredentialsGrant = "client_credentials";
    private static String socialGrantType = "urn:X-tvcom:oauth2:grant_type:social_authentication";
    private static String refreshGrantType = "refresh_token";
    private static String clientId = null;
    private static String lastErrorDescription = "";
    static int lastStatusCode = 0;
    /**
     * Shared by all requests; executeRequest resets it to 1 before every callback.
     */
    static int retryCount = 1;
    static int requestCounter = 0;
    OauthHandler workerHandler = null;

    static Callback createCallback(org.luaj.vm2.j function) {
        return new FunctionCallback(function);
    }

    static void executeRequest(OauthRequest request) {
        org.luaj.vm2.s headerTable;
        org.luaj.vm2.s result;
        org.luaj.vm2.s error;
        // A 403 response is retried up to four times.
        while (true) {
            // Fields set on request by an earlier pass, such as body and headers, are not
            // cleared before the next pass; error is cleared when a request is sent again.
            if (request.url.contains("/v2/")) {
                if (credentials != null) {
                    // As in performRequest, an already-encoded url goes as it is.
                    String url = isEncoded(request.url) ? request.url : appendQuery(null, request.url);
                    // Ids start at 1; the counter is shared with performRequest.
                    request.requestId = ++requestCounter;
                    HttpGet httpGet = new HttpGet(url);
                    BufferedReader bufferedReader = null;
                    try {
                        for (String name : (Set<String>) request.requestHeaders.keySet()) {
                            httpGet.addHeader(name, (String) request.requestHeaders.get(name));
                        }
                        if (request.signRequest) {
                            credentials.sign(httpGet);
                        }
                        HttpResponse response = new DefaultHttpClient().execute(httpGet);
                        HttpEntity entity = response.getEntity();
                        if (entity != null) {
                            request.contentType = entity.getContentType().toString();
                            StatusLine statusLine = response.getStatusLine();
                            int statusCode = statusLine.getStatusCode();
                            request.headers = response.getAllHeaders();
                            if (statusCode == 200) {
                                bufferedReader = new BufferedReader(new InputStreamReader(entity.getContent()));
                            } else {
                                request.error = statusLine.toString();
                            }
                            if (bufferedReader != null) {
                                StringBuffer stringBuffer = new StringBuffer();
                                WeakReference bufferReference = new WeakReference(stringBuffer);
                                while (true) {
                                    // readLine drops line breaks, so the body is the lines joined
                                    // without separators.
                                    String line = bufferedReader.readLine();
                                    if (line == null) {
                                        break;
                                    }
                                    WeakReference lineReference = new WeakReference(line);
                                    stringBuffer.append(line);
                                    lineReference.clear();
                                }
                                request.body = stringBuffer.toString();
                                bufferReference.clear();
                                try {
                                    System.gc();
                                } catch (Exception e) {
                                    // ignored
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        request.error = e.toString();
                    } finally {
                        if (bufferedReader != null) {
                            try {
                                bufferedReader.close();
                            } catch (IOException e) {
                                httpGet.abort();
                                e.printStackTrace();
                                request.error = e.toString();
                            }
                        }
                    }
                }
            } else if (request.url.contains("/v3/")) {
                lastErrorDescription = "";
                // With an expiry and a refresh token stored, an expired token (compareWithExpiry 0
                // or more) is replaced through the refresh grant.
                if (getPref(expiresTimeMillisKey) != null && getPref(refreshTokenKey) != null) {
                    if (compareWithExpiry() >= 0) {
                        requestAccessToken(tokenUrl, getPref(facebookAccessTokenKey), getPref(refreshTokenKey));
                    }
                } else if (getPref(expiresTimeMillisKey) != null && getPref(refreshTokenKey) == null) {
                    if (compareWithExpiry() >= 0) {
                        requestAccessToken(tokenUrl, getPref(facebookAccessTokenKey), null);
                    }
                } else if (getPref(accessTokenKey) == null) {
                    requestAccessToken(tokenUrl, getPref(facebookAccessTokenKey), null);
                }
                // If no token could be obtained, no request is sent, and on a first pass the
                // callback receives nil for body, headers and error.
                if (getPref(accessTokenKey) != null) {
                    request.error = null;
                    performRequest(request.url, request.requestHeaders, request);
                }
            }
            if (request.headers != null) {
                org.luaj.vm2.o table = new org.luaj.vm2.o();
                headerTable = table;
                for (Header header : request.headers) {
                    String name = header.getName();
                    String value = header.getValue();
                    if (name != null && value != null) {
                        table.b(org.luaj.vm2.n.c(name), org.luaj.vm2.n.c(value));
                    }
                }
            } else {
                headerTable = null;
            }
            result = org.luaj.vm2.s.P;
            if (request.body != null) {
                // contentType holds the whole header text, e.g. "Content-Type: application/json",
                // so a substring test is used.
                if (request.contentType != null && request.contentType.contains("json") && JsonCodec.instance != null) {
                    result = JsonCodec.instance.decode(request.body);
                } else {
                    result = org.luaj.vm2.n.c(request.body);
                }
            }
            org.luaj.vm2.s statusValue = org.luaj.vm2.s.P;
            if (request.error != null) {
                error = org.luaj.vm2.n.c(request.error);
            } else {
                error = org.luaj.vm2.s.P;
            }
            if (lastStatusCode == 200) {
                retryCount = 1;
                components.scheduler.startCall(request.callback, new org.luaj.vm2.s[]{result, headerTable == null ? org.luaj.vm2.s.P : headerTable, error});
                return;
            }
            // lastStatusCode is written only by performRequest and does not describe /v2/ urls,
            // so those are never retried.
            if (retryCount > 4 || lastStatusCode != 403 || request.url.contains("/v2/")) {
                break;
            }
            // A retry can succeed because performRequest cleared the stored access, refresh and
            // expiry values on the 403, so the next pass takes the no-access-token branch and
            // fetches a fresh token first.
            retryCount++;
        }
        retryCount = 1;
        components.scheduler.startCall(request.callback, new org.luaj.vm2.s[]{result, headerTable == null ? org.luaj.vm2.s.P : headerTable, error});
    }

    /**
     * One HandlerThread per instance, created on first use and reused afterwards.
     */
    static void ensureHandler(oauth instance) {
        if (instance.workerHandler == null) {
            HandlerThread thread = new HandlerThread("OauthHandlerThread");
            thread.start();
            instance.workerHandler = new OauthHandler(thread.getLooper());
        }
    }

    public oauth() {
        EventDispatcher.getInstance().dispatch(this);
    }

    @Override
    public final org.luaj.vm2.s a() {
        org.luaj.vm2.o table = new org.luaj.vm2.o();
        table.a("init", new OauthFunction(this, "oauth.init", 1));
        table.a("get", new OauthFunction(this, "oauth.get", 2));
        table.a("oauthfacebookinit", new OauthFunction(this, "oauth.oauthfacebookinit", 3));
        table.a("postdatatoserver", new OauthFunction(this, "oauth.postdatatoserver", 4));
        table.a("getUserLocation", new OauthFunction(this, "oauth.getUserLocation", 5));
        table.a("invalidate_session", new OauthFunction(this, "oauth.invalidate_session", 6));
        table.a("invalidate_facebook", new OauthFunction(this, "oauth.invalidate_facebook", 7));
        N.a("oauth", table);
        org.luaj.vm2.lib.o.f.a("oauth", table);
        return table;
    }

    /**
     * Negative while the stored expiry lies ahead, zero or positive once it is reached. Callers
     * must first check that the expiry pref exists, since Long.parseLong throws
     * NumberFormatException on null or non-numeric text.
     */
    static int compareWithExpiry() {
        Calendar instance = Calendar.getInstance();
        instance.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date time = instance.getTime();
        instance = Calendar.getInstance();
        instance.setTimeZone(TimeZone.getTimeZone("UTC"));
        instance.setTimeInMillis(Long.parseLong(getPref(expiresTimeMillisKey)));
        // Date comparison uses epoch milliseconds, so the UTC zone set above does not change the
        // result.
        return time.compareTo(instance.getTime());
    }

    /**
     * Returns {body, error}; body is null on any failure. With both social arguments null, the
     * stored tokens are exchanged. With both set, the Facebook identity is sent. With only one
     * set, only client_id is sent.
     */
    public static String[] requestToken(String url, String socialUserId, String socialAppId) {
        String[] result = new String[2];
        HttpClient httpClient = null;
        try {
            new BasicHttpParams();
            httpClient = createHttpClient();
            HttpPost httpPost = new HttpPost(url);
            List params = new ArrayList();
            if (socialUserId == null && socialAppId == null) {
                params.add(new BasicNameValuePair("refresh_token", getPref(refreshTokenKey)));
                params.add(new BasicNameValuePair("access_token", getPref(accessTokenKey)));
            } else if (!(socialUserId == null || socialAppId == null)) {
                params.add(new BasicNameValuePair("social_provider", "facebook"));
                params.add(new BasicNameValuePair("social_user_id", socialUserId));
                params.add(new BasicNameValuePair("social_app_id", socialAppId));
            }
            params.add(new BasicNameValuePair("client_id", clientId));
            httpPost.setEntity(new UrlEncodedFormEntity(params, "US-ASCII"));
            int size = params.size();
            for (int i = 0; i < size; i++) {
                params.get(i);
            }
            HttpResponse response = httpClient.execute(httpPost);
            InputStream content = response.getEntity().getContent();
            StatusLine statusLine = response.getStatusLine();
            // On a non-200 reply the error reads as code, dash and status line, e.g. "404-HTTP/1.1
            // 404 Not Found".
            if (statusLine.getStatusCode() != 200 || content == null) {
                result[0] = null;
                result[1] = statusLine.getStatusCode() + "-" + statusLine.toString();
            } else {
                result[0] = readStream(content);
                result[1] = null;
                // After a successful exchange every stored token is removed, including the
                // Facebook token, so the caller must store whatever result[0] holds.
                if (socialUserId == null && socialAppId == null) {
                    clearTokens(true);
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            result[0] = null;
            result[1] = e.getMessage();
        } catch (HttpResponseException e) {
            e.printStackTrace();
            result[0] = null;
            result[1] = e.getMessage();
        } catch (SSLException e) {
            e.printStackTrace();
            result[0] = null;
            result[1] = e.getMessage();
        } catch (IOException e) {
            e.printStackTrace();
            result[0] = null;
            result[1] = e.getMessage();
        } catch (Exception e) {
            e.printStackTrace();
            result[0] = null;
            result[1] = e.getMessage();
        } finally {
            releaseClient(httpClient);
        }
        return result;
    }

    /**
     * Returns null on any failure. The status code is not checked, so an error reply's body is
     * returned like a success.
     */
    public static String postForm(String url, Map fields) {
        String response = null;
        HttpClient httpClient = null;
        try {
            new BasicHttpParams();
            httpClient = createHttpClient();
            // The token is joined with '?', so url must not carry its own query string.
            url = url + "?access_token=" + getPref(accessTokenKey);
            HttpPost httpPost = new HttpPost(url);
            List params = new ArrayList();
            for (String name : (Set<String>) fields.keySet()) {
                params.add(new BasicNameValuePair(name, (String) fields.get(name)));
            }
            httpPost.setEntity(new UrlEncodedFormEntity(params, "US-ASCII"));
            InputStream content = httpClient.execute(httpPost).getEntity().getContent();
            if (content != null) {
                response = readStream(content);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (HttpResponseException e) {
            e.printStackTrace();
        } catch (SSLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            releaseClient(httpClient);
        }
        return response;
    }

    /**
     * Returns the body whatever the status code, or null when the request throws.
     */
    public static String fetchUrl(String url) {
        String response = null;
        HttpClient httpClient = null;
        try {
            httpClient = createHttpClient();
            InputStream content = httpClient.execute(new HttpGet(url)).getEntity().getContent();
            if (content != null) {
                response = readStream(content);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (HttpResponseException e) {
            e.printStackTrace();
        } catch (SSLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            releaseClient(httpClient);
        }
        return response;
    }

    /**
     * A refresh token wins over a social token, and with neither the client-credentials grant is
     * used. Results go only to shared preferences; nothing is returned.
     */
    public static void requestAccessToken(String url, String socialToken, String refreshToken) {
        String response = null;
        HttpClient httpClient = null;
        try {
            new BasicHttpParams();
            httpClient = createHttpClient();
            HttpPost httpPost = new HttpPost(url);
            List params = new ArrayList();
            if (refreshToken != null) {
                params.add(new BasicNameValuePair("refresh_token", refreshToken));
                params.add(new BasicNameValuePair("grant_type", refreshGrantType));
            } else if (socialToken != null) {
                params.add(new BasicNameValuePair("social_token", socialToken));
                params.add(new BasicNameValuePair("social_site", "facebook"));
                params.add(new BasicNameValuePair("grant_type", socialGrantType));
            } else if (socialToken == null) {
                params.add(new BasicNameValuePair("grant_type", clientCredentialsGrant));
            }
            params.add(new BasicNameValuePair("client_id", clientId));
            httpPost.setEntity(new UrlEncodedFormEntity(params, "US-ASCII"));
            int size = params.size();
            for (int i = 0; i < size; i++) {
                params.get(i);
            }
            InputStream content = httpClient.execute(httpPost).getEntity().getContent();
            if (content != null) {
                response = readStream(content);
            }
            JSONObject json = new JSONObject(response);
            String accessToken;
            String newRefreshToken;
            String expiresIn;
            if (json.has("access_token")) {
                accessToken = json.getString("access_token");
            } else {
                accessToken = null;
            }
            if (json.has("refresh_token")) {
                newRefreshToken = json.getString("refresh_token");
            } else {
                newRefreshToken = null;
            }
            if (json.has("expires_in")) {
                expiresIn = json.getString("expires_in");
            } else {
                expiresIn = null;
            }
            if (accessToken != null) {
                putPref(accessTokenKey, accessToken);
            }
            if (newRefreshToken != null) {
                putPref(refreshTokenKey, newRefreshToken);
            }
            // expires_in is in seconds and becomes an absolute epoch time in milliseconds. For
            // example, 3600 at 1,700,000,000,000 ms stores 1,700,003,600,000. A non-integer value
            // throws and reaches the catch that clears the refresh and expiry values.
            if (expiresIn != null) {
                putPref(expiresTimeKey, expiresIn);
                Calendar instance = Calendar.getInstance();
                instance.setTimeZone(TimeZone.getTimeZone("UTC"));
                instance.setTimeInMillis(instance.getTimeInMillis() + (Long.parseLong(getPref(expiresTimeKey)) * 1000));
                putPref(expiresTimeMillisKey, instance.getTimeInMillis() + "");
            }
            String error = json.has("error") ? json.getString("error") : null;
            String errorDescription = null;
            if (json.has("error_description")) {
                errorDescription = json.getString("error_description");
            }
            // Tokens from this response are already saved above. An error still clears the refresh
            // and expiry values but keeps the access token. lastErrorDescription stays set until
            // the next /v3/ pass, possibly to null, and performRequest reports it for a non-200
            // reply in this pass.
            if (error != null) {
                lastErrorDescription = errorDescription;
                clearTokens(false);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            clearTokens(false);
        } catch (HttpResponseException e) {
            e.printStackTrace();
            clearTokens(false);
        } catch (SSLException e) {
            e.printStackTrace();
            clearTokens(false);
        } catch (IOException e) {
            e.printStackTrace();
            clearTokens(false);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            clearTokens(false);
        } finally {
            releaseClient(httpClient);
        }
    }

    /**
     * With all false, only the refresh and expiry values go and the access and Facebook tokens
     * stay. Passing null to putString removes the key.
     */
    private static void clearTokens(boolean all) {
        if (all) {
            putPref(accessTokenKey, null);
            putPref(facebookAccessTokenKey, null);
        }
        putPref(refreshTokenKey, null);
        putPref(expiresTimeKey, null);
        putPref(expiresTimeMillisKey, null);
    }

    private static void performRequest(String url, Map requestHeaders, OauthRequest request) {
        String accessToken = getPref(accessTokenKey);
        String requestUrl = url + "&access_token=" + accessToken;
        // An already-encoded url is joined to the token with '&', so it is expected to hold a
        // query string; otherwise appendQuery encodes every value. isEncoded treats a malformed
        // escape such as "%zz" as not encoded.
        if (!isEncoded(url)) {
            requestUrl = appendQuery("access_token=" + accessToken, url);
        }
        HttpGet httpGet;
        try {
            httpGet = new HttpGet(requestUrl);
        } catch (IllegalArgumentException e) {
            request.error = e.toString();
            return;
        }
        requestCounter++;
        request.requestId = requestCounter;
        BufferedReader bufferedReader = null;
        HttpClient httpClient = null;
        try {
            for (String name : (Set<String>) requestHeaders.keySet()) {
                httpGet.addHeader(name, (String) requestHeaders.get(name));
            }
            new BasicHttpParams();
            httpClient = createHttpClient();
            HttpResponse response = httpClient.execute(httpGet);
            HttpEntity entity = response.getEntity();
            if (entity != null) {
                // getContentType may return null; the resulting exception is caught below and
                // becomes request.error.
                request.contentType = entity.getContentType().toString();
                StatusLine statusLine = response.getStatusLine();
                int statusCode = statusLine.getStatusCode();
                lastStatusCode = statusCode;
                request.headers = response.getAllHeaders();
                if (statusCode == 200) {
                    bufferedReader = new BufferedReader(new InputStreamReader(entity.getContent()));
                } else {
                    // The Facebook token is kept, so the next /v3/ call requests a new token
                    // through the social grant.
                    if (statusCode == 401 || statusCode == 403) {
                        putPref(accessTokenKey, null);
                        putPref(refreshTokenKey, null);
                        putPref(expiresTimeKey, null);
                        putPref(expiresTimeMillisKey, null);
                    }
                    if (lastErrorDescription == null || lastErrorDescription.equalsIgnoreCase("")) {
                        request.error = statusLine.toString();
                    } else {
                        request.error = lastErrorDescription;
                    }
                }
                if (bufferedReader != null) {
                    StringBuffer stringBuffer = new StringBuffer();
                    WeakReference bufferReference = new WeakReference(stringBuffer);
                    while (true) {
                        // readLine drops line breaks, so the body is the lines joined without
                        // separators, unlike readStream.
                        String line = bufferedReader.readLine();
                        if (line == null) {
                            break;
                        }
                        WeakReference lineReference = new WeakReference(line);
                        stringBuffer.append(line);
                        lineReference.clear();
                    }
                    request.body = stringBuffer.toString();
                    bufferReference.clear();
                    try {
                        System.gc();
                    } catch (Exception e) {
                        // ignored
                    }
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            request.error = e.toString();
        } catch (HttpResponseException e) {
            e.printStackTrace();
            request.error = e.toString();
        } catch (SSLException e) {
            e.printStackTrace();
            request.error = e.toString();
        } catch (IOException e) {
            e.printStackTrace();
            request.error = e.toString();
        } catch (Exception e) {
            e.printStackTrace();
            request.error = e.toString();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    httpGet.abort();
                    e.printStackTrace();
                    request.error = e.toString();
                }
            }
            releaseClient(httpClient);
        }
    }

    // True when decoding changes the string, i.e. it is already URL-encoded.
    private static boolean isEncoded(String url) {
        try {
            // A '+' also decodes to a space, so a url containing '+' counts as encoded.
            return !url.equals(URLDecoder.decode(url, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return false;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    private static void releaseClient(HttpClient httpClient) {
        if (httpClient != null) {
            httpClient.getConnectionManager().shutdown();
        }
    }

    /**
     * Each call builds a new client with its own connection pool. Any setup failure falls back to
     * a default client.
     */
    private static HttpClient createHttpClient() {
        HttpClient httpClient;
        try {
            SSLSocketFactory sslSocketFactory = SSLSocketFactory.getSocketFactory();
            BasicHttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, "ASCII");
            SchemeRegistry schemeRegistry = new SchemeRegistry();
            schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            schemeRegistry.register(new Scheme("https", sslSocketFactory, 443));
            httpClient = new DefaultHttpClient(new ThreadSafeClientConnManager(params, schemeRegistry), params);
        } catch (Exception e) {
            httpClient = new DefaultHttpClient();
        }
        return httpClient;
    }

    /**
     * Decodes as UTF-8 and ends every line, including the last, with "\n", so "a\r\nb" gives
     * "a\nb\n". On an error the text read so far is returned and the stream is left open.
     */
    private static String readStream(InputStream inputStream) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            while (true) {
                String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                stringBuilder.append(line).append("\n");
            }
            inputStream.close();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    // Adds the query parameter to the url and URL-encodes every parameter value. A value keeps any
    // '=' after the first, and a parameter without '=' goes as it is.
    private static String appendQuery(String query, String url) {
        String[] parts = url.split("\\?");
        if (parts != null && parts.length > 0) {
            String encoded;
            if (parts.length == 1) {
                StringBuffer stringBuffer = new StringBuffer();
                if (query != null) {
                    String[] pair = query.split("=", 2);
                    if (pair.length > 1) {
                        encoded = URLEncoder.encode(pair[1]);
                        stringBuffer.append(pair[0] + "=" + encoded);
                    }
                }
                url = parts[0] + "?" + stringBuffer.toString();
            } else {
                if (query != null) {
                    parts[1] = parts[1] + "&" + query;
                }
                StringBuffer stringBuffer = new StringBuffer();
                String[] params = parts[1].split("\\&");
                int first = 1;
                for (String param : params) {
                    String[] pair = param.split("\\=", 2);
                    if (param.length() > 0) {
                        if (first != 0) {
                            first = 0;
                        } else {
                            stringBuffer.append("&");
                        }
                        if (pair.length > 1) {
                            encoded = URLEncoder.encode(pair[1]);
                            stringBuffer.append(pair[0] + "=" + encoded);
                        } else {
                            stringBuffer.append(param);
                        }
                    }
                }
                url = parts[0] + "?" + stringBuffer.toString();
            }
        }
        return url;
    }

    /**
     * Must run before any /v2/ request, which is skipped while credentials is null, and before any
     * token request, since those send client_id.
     */
    public static void init(String key, String secret, String url, String id) {
        credentials = new CommonsHttpOAuthConsumer(key, secret);
        tokenUrl = url;
        clientId = id;
    }

    /**
     * components is static, so the most recently notified instance supplies the bridge for every
     * callback, and it must be set before executeRequest finishes.
     */
    @Override
    public final void dispatch(Object source, AppComponents appComponents) {
        components = appComponents;
    }

    /**
     * Without SplashActivity.appContext nothing is stored and false is returned, and getPref then
     * reports every key as absent. commit writes synchronously.
     */
    public static boolean putPref(String key, String value) {
        if (SplashActivity.appContext != null) {
            SharedPreferences.Editor editor = SplashActivity.appContext.getSharedPreferences(prefsName, 0).edit();
            editor.putString(key, value);
            return editor.commit();
        }
        return false;
    }

    public static String getPref(String key) {
        if (SplashActivity.appContext != null) {
            return SplashActivity.appContext.getSharedPreferences(prefsName, 0).getString(key, null);
        }
        return null;
    }
}
