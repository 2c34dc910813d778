/*
 * Dispatches on the selector ar, which is fixed in the constructor, to apputils helpers or device
 * queries. Cases 1 and 2 act at once and return their answer directly. Cases 3 to 7 build a result
 * and pass it, wrapped in an ApputilsCallback, to owner.bridge.scheduler.startCall, so the j
 * callback receives the values later instead of through the return value. Any selector outside 1
 * to 7 falls through to s.P.
 */
import android.net.TrafficStats;
import android.os.Build;
import android.util.Log;

import com.pelvatix.sim.DeviceIdLogger;

import org.luaj.vm2.j;
import org.luaj.vm2.lib.ab;
import org.luaj.vm2.n;
import org.luaj.vm2.o;
import org.luaj.vm2.s;

public final class ApputilsFunction extends ab
{
    final apputils owner;
	
	/**
	 * The which values given by apputils.a must match the case numbers in a, or the call silently
	 * returns s.P.
	 */
	public ApputilsFunction(apputils owner, String name, int which)
	{
		this.owner = owner;
		this.as = name;
		this.ar = which;
	}
	
	@Override
	public final org.luaj.vm2.ab a(org.luaj.vm2.ab args)
	{
		switch ( ar ) 
		{
			case 1: 
			{
				String url = args.o(1).E_();
				// Q when canOpenUrl finds at least one activity for the URL, otherwise R.
				return (this.owner.canOpenUrl(url)) ? Q : R;
			}
			case 2: 
			{
				String url = args.o(1).E_();
				this.owner.openBrowser(url);
				return s.P;
			}
			case 3: 
			{
    				s deviceID = args.o(1);
    				j callback = (j)args.o(2).J(); 
    				s networkList = args.o(3);

     				// The entry equal to deviceID is dropped from the &-separated list, and the
     				// filtered string reaches the callback as its only argument.
     				String finalNetworkList = this.owner.removeDeviceNetwork(deviceID, networkList);
				this.owner.bridge.scheduler.startCall(new ApputilsCallback(this.owner, callback), new s[] {n.c(finalNetworkList)});
				return s.P;
  			}
			case 4:
			{
  				s feedTypes = args.o(1);
  				j callback = (j)args.o(2).J(); 
  				String finalQueryString = this.owner.buildFeedTypeQuery(feedTypes);
                 		this.owner.bridge.scheduler.startCall(new ApputilsCallback(this.owner, callback), new s[] {n.c(finalQueryString)});
				return s.P;
  			}
        		case 5:
        		{
				args.o(1);
				j callback = (j)args.o(2).J();
          			try
          			{
            				// Selectors 1, 2 and 3 go to DeviceIdLogger.getDeviceId3, and the
            				// callback receives the results for 1 and 2 in that order.
            				String strIMEI = DeviceIdLogger.getDeviceId3(1);
            				String strMEID = DeviceIdLogger.getDeviceId3(2);
            				String strID = DeviceIdLogger.getDeviceId3(3);

            				this.owner.bridge.scheduler.startCall(new ApputilsCallback(this.owner, callback), new s[] { n.c(strIMEI), n.c(strMEID)});
          			}
          			catch(Throwable e)
          			{
            				// On any failure the callback is still scheduled, with two empty
            				// strings in place of the two identifiers.
            				e.printStackTrace();
            				this.owner.bridge.scheduler.startCall(new ApputilsCallback(this.owner, callback), new s[] { n.c(""), n.c("")});
          			}
				return s.P;
        		}
        		case 6:
        		{
				j callback = (j)args.o(1).J();
          			String manufacturer = Build.MANUFACTURER;
          			this.owner.bridge.scheduler.startCall(new ApputilsCallback(this.owner, callback), new s[] { n.c(manufacturer)});
				return s.P;
        		}
        		case 7:
        		{
				j callback = (j)args.o(1).J();

          			// Each TrafficStats counter is turned into a decimal string, logged, and
          			// stored with values.c under its own key; the whole values object is the
          			// callback's single argument.
          			String mobileRxBytes = Long.toString(TrafficStats.getMobileRxBytes());
          			String totalRxBytes = Long.toString(TrafficStats.getTotalRxBytes());
          			String mobileTxBytes = Long.toString(TrafficStats.getMobileTxBytes());
          			String totalTxBytes = Long.toString(TrafficStats.getTotalTxBytes());

          			Log.d(this.owner.tag, "mobileRxBytes: " + mobileRxBytes);
          			Log.d(this.owner.tag, "totalRxBytes: " + totalRxBytes);
          			Log.d(this.owner.tag, "mobileTxBytes: " + mobileTxBytes);
          			Log.d(this.owner.tag, "totalTxBytes: " + totalTxBytes);

          			o values = new o();
          			values.c("mobileRxBytes", mobileRxBytes);
          			values.c("totalRxBytes", totalRxBytes);
          			values.c("mobileTxBytes", mobileTxBytes);
          			values.c("totalTxBytes", totalTxBytes);
          			this.owner.bridge.scheduler.startCall(new ApputilsCallback(this.owner, callback), new s[] { values});
				return s.P;
      		}

		}
		return s.P;
	}
}
