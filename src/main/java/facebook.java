/*
 * Registers with EventDispatcher when one exists; dispatch then stores the AppComponents in the
 * inherited platform field and hands the Context to the shared FacebookSingleton.
 * createImplementation returns that same singleton, so the binding uses the instance that dispatch
 * configured.
 */
import android.content.Context;

import com.symerex.client.luaj.EventDispatcher;
import com.symerex.client.luaj.SysEventListener;
import com.symerex.client.sys.AppComponents;
import com.symerex.lib.facebook.FacebookBinding;
import com.symerex.lib.facebook.FacebookImplementation;
import com.symerex.lib.facebook.android.FacebookSingleton;

public class facebook extends FacebookBinding implements SysEventListener
{

	public facebook()
	{
		EventDispatcher dispatcher = EventDispatcher.getInstance();
		if (dispatcher != null)
		{
			dispatcher.dispatch(this);
		}
	}
	
	
	@Override 
	public void dispatch(Object context, AppComponents sys)
	{
		this.platform = sys;	
		FacebookSingleton.getInstance().setContext((Context)context);
	}



	@Override
	protected FacebookImplementation createImplementation()
	{	
		return FacebookSingleton.getInstance();

	}

}
