/*
 * Passes the first two entries of values, cast to s[], to owner.resultHandler.handle.
 */
import com.symerex.client.sys.Callback;

import org.luaj.vm2.s;

final class TwitterCallback implements Callback
{
	final twitterclient owner;

	TwitterCallback(twitterclient owner)
	{
		this.owner = owner;
	}

	@Override
	public void invoke(Object[] values)
	{
		this.owner.resultHandler.handle(((s[])values)[0], ((s[])values)[1]);
	}
}
