/*
 * Adapts the scheduler's Callback interface to a stored j object: invoke casts the data to s[] and
 * passes it to function.b, printing any Throwable instead of rethrowing it.
 */
import com.symerex.client.sys.Callback;

import org.luaj.vm2.j;
import org.luaj.vm2.s;

final class ApputilsCallback implements Callback
{
	final apputils owner;
	final j function;
        
	ApputilsCallback(apputils owner, j function) 
        {
		this.owner = owner;
		this.function = function;
	}
	
	@Override
	public void invoke(Object[] data) 
        {
		try 
                {
			function.b((s[])data);
		} 
                catch (Throwable e) 
                {
			e.printStackTrace();
		}
	}
}
