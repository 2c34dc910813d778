/*
 * Runs oauth work on the Looper it is built with, dispatching on the msg.what values 1 to 7 posted
 * by OauthFunction. Each case casts msg.obj to the shape the sender packed: a String array for 1
 * and 3, an OauthRequest for 2, an ArrayList for 4 to 7. Results go back through
 * oauth.components.scheduler.startCall with a callback from oauth.createCallback. A login request
 * in case 2 runs on a new thread rather than on the looper.
 */
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.symerex.client.ui.android.JsonLuaCodec;

import java.util.ArrayList;
import java.util.Map;

import org.luaj.vm2.j;
import org.luaj.vm2.s;

final class OauthHandler extends Handler {

	public OauthHandler (Looper looper) {
		super(looper);
	}

	@Override
	public void handleMessage (Message msg) {

		int what = msg.what;

		switch ( what ) {

			case 1: {//init
				String [] arguments = (String[])msg.obj;
				String authUrl = arguments[0];
				String tokenUrl = arguments[1];
				String redirectUrl = arguments[2];
				String facebookAccessTokenKey = arguments[3];
				oauth.init((String)authUrl, (String)tokenUrl, (String)redirectUrl, (String)facebookAccessTokenKey);
				break;
			}
			case 2: {//login request
				OauthRequest request = (OauthRequest)msg.obj;
				new Thread(new OauthTask(this, request)).start();
				break;
			}
			case 3: {//store code and request access token
				String [] arguments = (String[])msg.obj;
				String code = arguments[0];
				if (arguments != null && arguments.length > 0) {
					// The code is first saved under the access-token preference key, then
					// exchanged for a token at oauth.tokenUrl.
					oauth.putPref((String)oauth.facebookAccessTokenKey, code);
					oauth.requestAccessToken(oauth.tokenUrl, (String)code, null );
				}
				break;
			}
			case 4: {//request data
				ArrayList arrayList = (ArrayList)msg.obj;
				if (arrayList != null) {
					String url = (String) arrayList.get(0);
					j callback = (j)arrayList.get(1);
					Map params = (Map) arrayList.get(2);
  					String data = null;
			  		// postForm runs only when both URL and params are present; otherwise data
			  		// stays null and the callback gets a single null argument.
			  		if (url != null && params != null ) {
			    			data = oauth.postForm(url, params);
			  		}
			  		if (data != null) {
			    			oauth.components.scheduler.startCall(oauth.createCallback(callback), new s[] { JsonLuaCodec.instance.decode(data)} );
			  		} else {
			    			oauth.components.scheduler.startCall(oauth.createCallback(callback), new s[] { null} );
			  		}

                		}
                		break;
                	}			
			case 5: {//call googles reverse geocoding api
  				ArrayList arrayList = (ArrayList)msg.obj;
				if (arrayList != null) {
					String lat = (String) arrayList.get(0);
					j callback = (j)arrayList.get(1);
					String lng = (String) arrayList.get(2);

			  		String address = null;
			  		if (lat != null && lng != null) 
			  		{
    			    			// Coordinates are joined as lat,lng into the geocoding query; if
    			    			// either is null, address stays null and is still passed to
    			    			// decode.
    			    			address = oauth.fetchUrl("http://maps.googleapis.com/maps/api/geocode/json?sensor=false&latlng=" + lat + "," + lng);
				  	}
  					oauth.components.scheduler.startCall(oauth.createCallback(callback), new s[] { JsonLuaCodec.instance.decode(address)} );
                		}
                		break;
                	}			
			case 6: {//Refreshes token 
                		ArrayList arrayList = (ArrayList)msg.obj;
				if (arrayList != null) 
				{
					String code = (String) arrayList.get(0);
					j callback = (j)arrayList.get(1);

					String[] tokens = null;
					// A refresh is attempted only with a non-null code and when both the
					// refresh-token and access-token preferences are stored.
					if (code != null && oauth.getPref(oauth.refreshTokenKey) != null && oauth.getPref(oauth.accessTokenKey) != null ) 
					{
    			    			tokens =  oauth.requestToken(code, null, null);
					}
					// The reply depends on which slot is set: tokens[0] alone is JSON-decoded into
					// the first argument, tokens[1] alone goes through s.i into the second, and
					// null or too-short tokens give s.P twice. When both slots are set or both are
					// null, no callback is scheduled.
					if (tokens != null && tokens.length > 1)
					{
						if (tokens[0] != null && tokens[1] == null) 
						{
							oauth.components.scheduler.startCall(oauth.createCallback(callback), new s[] { JsonLuaCodec.instance.decode(tokens[0]), s.P} );
						}
						else if (tokens[0] == null && tokens[1] != null) 
		                    			{
							oauth.components.scheduler.startCall(oauth.createCallback(callback), new s[] { s.P, s.i(tokens[1])} );
						}
	                    		}
	                    		else 
	                   		{
						oauth.components.scheduler.startCall(oauth.createCallback(callback), new s[] { s.P, s.P} );
					}
				}
                		break;
           		}
			case 7: {//Requests token
                		ArrayList arrayList = (ArrayList)msg.obj;
				if (arrayList != null) 
				{
					String code = (String) arrayList.get(0);
					j callback = (j)arrayList.get(1);
					String clientId = (String) arrayList.get(2);
					String clientSecret = (String) arrayList.get(3);

					String[] tokens = null;
					// Same reply rules as case 6, but the request carries client id and secret and
					// needs all three strings non-null.
					if (code != null && clientId != null&& clientSecret != null) 
					{
    			    			tokens =  oauth.requestToken(code, clientId, clientSecret);
					}
					if (tokens != null && tokens.length > 1)
					{
						if (tokens[0] != null && tokens[1] == null) 
						{
							oauth.components.scheduler.startCall(oauth.createCallback(callback), new s[] { JsonLuaCodec.instance.decode(tokens[0]), s.P} );
						}
						else if (tokens[0] == null && tokens[1] != null) 
		            			{
							oauth.components.scheduler.startCall(oauth.createCallback(callback), new s[] { s.P, s.i(tokens[1])} );
						}
	            			}
					else
					{
						oauth.components.scheduler.startCall(oauth.createCallback(callback), new s[] { s.P, s.P} );
					}
           		 	}
                		break;
           		}

		}
	}
}
