import com.symerex.client.luaj.EventDispatcher;
import com.symerex.client.luaj.SysEventListener;
import com.symerex.client.sys.AppComponents;
import com.symerex.lib.omniture.OmnitureBinding;
import com.symerex.lib.omniture.OmnitureImplementation;
import com.symerex.lib.omniture.android.OmnitureRecorder;

/**
 * Lua module "omniture" (track, tracklink, config), loaded by require. The analytics service
 * behind it is the OmnitureRecorder stand-in.
 */
public class omniture extends OmnitureBinding implements SysEventListener
{

	public omniture()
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
		platform = sys;
	}

	@Override
	protected OmnitureImplementation createImplementation()
	{
		return new OmnitureRecorder();
	}
}
