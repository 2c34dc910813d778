import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.preference.PreferenceManager;

import com.pelvatix.viewdini.twitter.TwitterManager;
import com.pelvatix.viewdini.twitter.TwitterTokenStore;
import com.symerex.client.luaj.EventDispatcher;
import com.symerex.client.luaj.SysEventListener;
import com.symerex.client.sys.AppComponents;

import org.luaj.vm2.lib.ac;
import org.luaj.vm2.o;
import org.luaj.vm2.s;

/**
 * Lua module "twitterclient": sign-in through TwitterManager, the access pair kept in
 * TwitterTokenStore, status posts and credential checks through TwitterHelper. Each function
 * reports to its Lua callback on the Lua thread, through TwitterCallback and resultHandler.
 */
public class twitterclient extends ac implements SysEventListener
{
	static Context context;
	static AppComponents bridge;
	final TwitterManager manager = new TwitterManager();
	/**
	 * The latest call's handler; TwitterCallback hands each result to it.
	 */
	TwitterResultHandler resultHandler;
	private Handler worker;

	public twitterclient()
	{
		EventDispatcher.getInstance().dispatch(this);
	}

	@Override
	public void dispatch(Object target, AppComponents bridge)
	{
		context = (Context) target;
		twitterclient.bridge = bridge;
		manager.setContext(context);
	}

	@Override
	public final s a()
	{
		o library = new o();
		library.a("authorize", new TwitterFunction(this, "twitterclient.authorize", 1));
		library.a("updatestatus", new TwitterFunction(this, "twitterclient.updatestatus", 2));
		library.a("verifycredentials", new TwitterFunction(this, "twitterclient.verifycredentials", 3));
		library.a("logout", new TwitterFunction(this, "twitterclient.logout", 4));
		N.a("twitterclient", library);
		org.luaj.vm2.lib.o.f.a("twitterclient", library);
		return library;
	}

	static TwitterTokenStore tokenStore()
	{
		return new TwitterTokenStore(PreferenceManager.getDefaultSharedPreferences(context));
	}

	/**
	 * TwitterHelper blocks on the network and shows a toast, so it runs on a looper thread of its
	 * own, started on first use.
	 */
	final synchronized Handler worker()
	{
		if (worker == null)
		{
			HandlerThread thread = new HandlerThread("TwitterThread");
			thread.start();
			worker = new Handler(thread.getLooper());
		}
		return worker;
	}
}
