import com.pelvatix.viewdini.twitter.TwitterHelper;

import org.luaj.vm2.j;
import org.luaj.vm2.lib.ab;
import org.luaj.vm2.s;

/**
 * authorize(key, secret, callback), updatestatus(key, secret, text, link, callback),
 * verifycredentials(key, secret, callback) and logout(). key and secret are the app's consumer
 * pair; the access pair is the stored one.
 */
public final class TwitterFunction extends ab
{
	final twitterclient owner;

	public TwitterFunction(twitterclient owner, String name, int which)
	{
		this.owner = owner;
		this.as = name;
		this.ar = which;
	}

	@Override
	public final org.luaj.vm2.ab a(org.luaj.vm2.ab args)
	{
		switch (ar)
		{
			case 1:
			{
				owner.resultHandler = new TwitterResultHandler(owner, (j) args.o(3).J(), 1, null);
				owner.manager.setCallback(owner.resultHandler);
				owner.manager.authenticate(args.o(1).E_(), args.o(2).E_());
				return s.P;
			}
			case 2:
			case 3:
			{
				new TwitterHelper(twitterclient.context, args.o(1).E_(), args.o(2).E_());
				String[] status = (ar == 2) ? new String[] {args.o(3).E_(), args.o(4).E_()} : null;
				owner.resultHandler = new TwitterResultHandler(owner, (j) args.o(ar == 2 ? 5 : 3).J(), ar, status);
				owner.worker().post(owner.resultHandler);
				return s.P;
			}
			case 4:
			{
				twitterclient.tokenStore().clearTokens();
				return s.P;
			}
		}
		return s.P;
	}
}
