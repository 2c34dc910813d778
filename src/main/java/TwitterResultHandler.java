import android.os.Bundle;

import com.pelvatix.viewdini.twitter.TwitterHelper;

import org.luaj.vm2.j;
import org.luaj.vm2.s;

/**
 * One twitterclient call: the sign-in's outcome from TwitterManager (the access pair, which it
 * stores, or an error), or a status post or credential check run on the worker thread. The
 * outcome goes to the Lua thread through TwitterCallback, which calls handle there.
 */
final class TwitterResultHandler implements com.pelvatix.viewdini.twitter.TwitterCallback, Runnable
{
	final twitterclient owner;
	final j function;
	final int which;
	final String[] status;

	TwitterResultHandler(twitterclient owner, j function, int which, String[] status)
	{
		this.owner = owner;
		this.function = function;
		this.which = which;
		this.status = status;
	}

	@Override
	public void onSuccess(Bundle bundle)
	{
		String[] tokens = new String[] {bundle.getString("access_token"), bundle.getString("access_secret")};
		twitterclient.tokenStore().saveTokens(tokens);
		report(s.i(tokens[0]), s.i(tokens[1]));
	}

	@Override
	public void onError(String message)
	{
		report(s.P, s.i(String.valueOf(message)));
	}

	/**
	 * Posts the status (which == 2) or checks the credentials with the stored access pair; the
	 * callback gets true or false, or false and the error.
	 */
	@Override
	public void run()
	{
		String[] tokens = twitterclient.tokenStore().getTokens();
		try
		{
			boolean done = (which == 2) ? TwitterHelper.updateStatus(status, tokens[0], tokens[1])
					: TwitterHelper.verifyCredentials(tokens[0], tokens[1]);
			report(s.b(done), s.P);
		}
		catch (RuntimeException e)
		{
			report(s.R, s.i(String.valueOf(e.getMessage())));
		}
	}

	private void report(s first, s second)
	{
		twitterclient.bridge.scheduler.startCall(new TwitterCallback(owner), new s[] {first, second});
	}

	void handle(s first, s second)
	{
		function.b(new s[] {first, second});
	}
}
