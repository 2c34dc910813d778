/*
 * Routes script calls, chosen by ar, to the oauth worker: each case reads its arguments, decrypts
 * a key where needed, packs the data and posts it to owner.workerHandler with what equal to the
 * case number. OauthHandler unpacks each message in the matching case by position, so the order of
 * items packed here must match the order it reads them. Decryption failures are printed and the
 * call proceeds with whatever values were set before the failure. Every path returns s.P at once;
 * results arrive later through callbacks.
 */
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.luaj.vm2.j;
import org.luaj.vm2.lib.ab;
import org.luaj.vm2.o;
import org.luaj.vm2.s;

public final class OauthFunction extends ab
{
    final oauth owner;
        
	public OauthFunction(oauth owner, String name, int which) {
		this.owner = owner;
		this.as = name;
		this.ar = which;
	}

	@Override
	public final org.luaj.vm2.ab a (org.luaj.vm2.ab args) 
	{
		final s arg1 = args.o(1);
		final s arg2 = args.o(2);
		switch ( ar ) 
		{
			case 1: {


			    	oauth.ensureHandler(owner);
			  	// The four values start empty so the init message always carries four entries; if
			  	// a decryption throws, values assigned before it are kept and the rest stay empty.
			  	String clientId = "";
			  	String clientSecret = "";
			  	String redirectUrl = "";
			  	String developerSecurityToken = "";

				try {
			  	  	String securityKey = arg1.E_();
			  	  	String secureClientId = arg2.E_();
			  	  	clientId = AesDecryptor.decrypt("U0uRD4ehqL4cjbHTKHYfNGEIMStdItE6QFG7GVwlNDX=", secureClientId);
			  	  	clientSecret = AesDecryptor.decrypt("U0uRD4ehqL4cjbHTKHYfNGEIMStdItE6QFG7GVwlNDX=", args.o(3).E_());
			  	  	redirectUrl = args.o(4).E_();
			  	  	// Every occurrence of the encrypted key text inside the redirect URL is
			  	  	// replaced by its decrypted form; cases 2, 4, 6 and 7 apply the same
			  	  	// substitution to their URL or code.
			  	  	redirectUrl = redirectUrl.replace(securityKey, AesDecryptor.decrypt("U0uRD4ehqL4cjbHTKHYfNGEIMStdItE6QFG7GVwlNDX=", securityKey) );
			  	  	developerSecurityToken = AesDecryptor.decrypt("U0uRD4ehqL4cjbHTKHYfNGEIMStdItE6QFG7GVwlNDX=", args.o(5).E_());
				} catch (Exception e) {
					e.printStackTrace();
				}
				// OauthHandler case 1 reads indices 0 to 3 as auth URL, token URL, redirect URL
				// and token key, so this order must not change.
				String [] data = new String [] {clientId, clientSecret, redirectUrl, developerSecurityToken };
				owner.workerHandler.sendMessage(Message.obtain(owner.workerHandler, 1, data)); //init
				return s.P;
			}
			case 2: {
			  	String securityKey = arg1.E_();
			        String urlString = arg2.E_();
			        try {
		    			urlString = urlString.replace(securityKey, AesDecryptor.decrypt("U0uRD4ehqL4cjbHTKHYfNGEIMStdItE6QFG7GVwlNDX=", securityKey) );
			  	} catch (Exception e) {
			    		e.printStackTrace();
			  	}

			  	j callback = (j)args.o(3).J();
			  	s headerRequests = args.o(4);
			  	// Headers stay empty unless argument 4 is present and its m_ check is false; each
			  	// key of headersObject is copied with the E_ string of its value.
			  	Map headers = new HashMap();
			  	if (headerRequests != null && !headerRequests.m_()) {
			 		//get headers
			    		o headersObject = headerRequests.S();
			    		if (headersObject != null ) {
			      			s[] headerKeys = headersObject.X();
			      			for (final s headerKey : headerKeys) {
				  			headers.put(headerKey.E_(), headersObject.p( headerKey ).E_());
			      			}
			    		}
			  	}

			  	// Redirects are followed by default; argument 5 overrides this only when it passes
			  	// the same presence check used for headers.
			  	boolean followRedirects = true;
			  	s followRedirectsItem = args.o(5);
			  	if (followRedirectsItem != null && !followRedirectsItem.m_())
			    		followRedirects =  followRedirectsItem.z_();

			  	OauthRequest oauthRequest = new OauthRequest ( owner, urlString, oauth.createCallback(callback), headers, followRedirects );
				// OauthHandler case 2 starts a new thread running OauthTask for this request
				// instead of executing it on the handler's looper.
				owner.workerHandler.sendMessage(Message.obtain(owner.workerHandler, 2, oauthRequest )); //request login
				return s.P;
			}
			case 3: {
				// Only the first argument is sent; OauthHandler stores it as the code and then
				// requests an access token with it.
				String [] data = new String [] {arg1.E_()};
				owner.workerHandler.sendMessage(Message.obtain(owner.workerHandler, 3, data ));
				return s.P;
			}
			case 4: {//post data to url
			        String securityKey = arg1.E_();
			        String urlString = arg2.E_();
 	       		  	try {
			  	    		urlString = urlString.replace(securityKey, AesDecryptor.decrypt("U0uRD4ehqL4cjbHTKHYfNGEIMStdItE6QFG7GVwlNDX=", securityKey) );
				} catch (Exception e) {
		    			e.printStackTrace();
			  	}	    
	   		   	j callback = (j)args.o(3).J();
				o paramsObject = args.o(4).S();
		   		final Map params = new HashMap();
			  	if (paramsObject != null ) {
			  		for (final s paramKey : paramsObject.X()) {
			      			// Keys whose p value is null are skipped, so params holds only keys
			      			// that have a value.
			      			if (paramsObject.p( paramKey ) != null) {
					 		params.put(paramKey.E_(), paramsObject.p( paramKey ).E_());
			       		}
		   	  	}
			  	}
			   	// OauthHandler case 4 reads indices 0, 1 and 2 as URL, callback and params.
			   	ArrayList arrayList = new ArrayList();
			   	arrayList.add(urlString);
			   	arrayList.add(callback);
			   	arrayList.add(params);
				owner.workerHandler.sendMessage(Message.obtain(owner.workerHandler, 4, arrayList )); //request data
				return s.P;
			}
			case 5: {//call googles reverse geocoding api
			   	String lat = arg1.E_();
			   	j callback = (j)arg2.J();
			   	String lng = args.o(3).E_();

			   	// The callback sits at index 1 between the two coordinates, as OauthHandler case 5
			   	// expects.
			   	ArrayList arrayList = new ArrayList();
				arrayList.add(lat);
			   	arrayList.add(callback);
			   	arrayList.add(lng);
				owner.workerHandler.sendMessage(Message.obtain(owner.workerHandler, 5, arrayList )); //request reverse geolookup
				return s.P;
			}
			case 6: {//Refreshes token
		                String securityKey = arg1.E_();
		                String code = arg2.E_();
	    		        try {
			  	        code = code.replace(securityKey, AesDecryptor.decrypt("U0uRD4ehqL4cjbHTKHYfNGEIMStdItE6QFG7GVwlNDX=", securityKey) );
				} catch (Exception e) {
		    			e.printStackTrace();
			  	}

			  	j callback = (j)args.o(3).J();

			   	// Only code and callback are sent; the handler then requests a token with null
			   	// client id and secret.
			   	ArrayList arrayList = new ArrayList();
			   	arrayList.add(code);
			   	arrayList.add(callback);
				owner.workerHandler.sendMessage(Message.obtain(owner.workerHandler, 6, arrayList )); //refresh token
				return s.P;
			}
  			case 7: {//Requests new token
		                String securityKey = arg1.E_();
		                String code = arg2.E_();
	    		        try {
			  	        code = code.replace(securityKey, AesDecryptor.decrypt("U0uRD4ehqL4cjbHTKHYfNGEIMStdItE6QFG7GVwlNDX=", securityKey) );
				} catch (Exception e) {
		    			e.printStackTrace();
			  	}
			  	j callback = (j)args.o(3).J();
			  	String clientId = args.o(4).E_();
			  	String clientSecret = args.o(5).E_();

			   	// Packed as code, callback, client id, client secret, matching the reads in
			   	// OauthHandler case 7.
			   	ArrayList arrayList = new ArrayList();
			   	arrayList.add(code);
			   	arrayList.add(callback);
			   	arrayList.add(clientId);
			   	arrayList.add(clientSecret);
				owner.workerHandler.sendMessage(Message.obtain(owner.workerHandler, 7, arrayList )); //request new token
				return s.P;
			}
		}
		return s.P;
	}

}
