/*
 * Carries one login request from OauthFunction through OauthHandler to OauthTask, which passes it
 * to oauth.executeRequest. The constructor fills url, callback, request headers and redirect
 * choice; signRequest starts true and the other public fields start at Java defaults.
 */
import com.symerex.client.sys.Callback;

import java.util.Map;

import org.apache.http.Header;

final class OauthRequest {
    final oauth owner;
    public Header [] headers;
    public int retryCount;
    public String url;
    public Callback callback;
    public Map requestHeaders;
    public int requestId;
    public boolean signRequest = true;
    public String body;
    public String error;
    public String contentType;
    public boolean followRedirects;
    
    public OauthRequest (oauth owner, String url, Callback callback, Map params, boolean followRedirects) {
	    this.owner = owner;
	    this.url = url;
	    this.callback = callback;
	    this.requestHeaders = params;
	    this.followRedirects = followRedirects;
    }
    
}
