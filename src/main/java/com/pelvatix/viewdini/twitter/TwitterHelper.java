/*
 * Signs and sends Twitter REST calls with scribe, using a user's access token and secret. The
 * constructor stores the OAuth service and the context in static fields. As a result, both static
 * methods use whatever the most recent construction set.
 */
package com.pelvatix.viewdini.twitter;

import android.content.Context;
import android.widget.Toast;

import org.scribe.model.OAuthRequest;
import org.scribe.model.Token;
import org.scribe.model.Verb;

public final class TwitterHelper
{
    final String tag = getClass().getName();
    private static Context appContext;
    private static org.scribe.oauth.OAuthService service;

    
   public TwitterHelper(Context context, String consumerKey, String consumerSecret)
    {
        // The key and secret given here are the app's consumer credentials; each request is later
        // signed with them together with the user's token.
        service = (new org.scribe.builder.ServiceBuilder())
                .provider(org.scribe.builder.api.TwitterApi.class)
                .apiKey(consumerKey)
                .apiSecret(consumerSecret).build();
        appContext = context;
    }
   
   /**
    * A TwitterHelper must be constructed first. lines needs two elements, joined by the platform line
    * separator. send() makes the HTTP request on the calling thread.
    */
   public static boolean updateStatus(String lines[], String accessToken, String accessSecret)
   {
       boolean posted = true;
       Token token;
       Verb verb;
       OAuthRequest oauthrequest;
       token = new Token(accessToken, accessSecret);
       verb = Verb.POST;
       oauthrequest = new OAuthRequest(verb, TwitterManager.api() + "/1.1/statuses/update.json");
       // For lines {"a", "b"} the status is a, then the line separator ("\n" on Android), then b.
       // An array with fewer than two elements throws ArrayIndexOutOfBoundsException.
       oauthrequest.addBodyParameter("status", lines[0] + System.getProperty("line.separator") + lines[1]);
       service.signRequest(token, oauthrequest);
   
           if(oauthrequest.send().isSuccessful())
           {
               // A toast appears only on success; a failed send simply returns false.
               Toast.makeText(appContext, "Successfully updated twitter status", Toast.LENGTH_SHORT).show();
           } else
           {
               posted = false;
           }
           return posted;
    }
    
   public static boolean verifyCredentials(String accessToken, String accessSecret)
   {
       Token token;
       Verb verb;
       OAuthRequest oauthrequest;
       token = new Token(accessToken, accessSecret);
       verb = Verb.GET;
       oauthrequest = new OAuthRequest(verb, TwitterManager.api() + "/1.1/account/verify_credentials.json");
       service.signRequest(token, oauthrequest);
       // Only the success flag of the signed GET is returned; the response body is not read.
       return oauthrequest.send().isSuccessful();
   }
}
