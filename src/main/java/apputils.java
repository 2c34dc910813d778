/*
 * Registers with EventDispatcher on construction and receives the Context and AppComponents
 * through dispatch, storing both in static fields that the helpers below read. a() builds a
 * library whose entries are ApputilsFunction instances bound to selectors 1 to 7 and registers it
 * under "apputils" twice. The static helpers serve those selectors: checking and opening URLs, and
 * reshaping &-separated device-network and feed-type lists.
 */
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;

import com.symerex.client.app.android.MobiCsiApplication;
import com.symerex.client.luaj.EventDispatcher;
import com.symerex.client.luaj.SysEventListener;
import com.symerex.client.sys.AppComponents;

import java.net.URISyntaxException;
import java.util.List;

import org.luaj.vm2.lib.ac;
import org.luaj.vm2.n;
import org.luaj.vm2.o;
import org.luaj.vm2.s;

public class apputils extends ac implements SysEventListener
{
	
	/**
	 * Set only by dispatch; while it is null, getActivity returns null.
	 */
	private static Context context;
	static AppComponents bridge;
    public apputils() 
    {
    	EventDispatcher ed = EventDispatcher.getInstance();
    	ed.dispatch(this);
    }
    final String tag = getClass().getName();

     /**
      * Uses the uiManager's activity when context is the application class, the context itself
      * when it is an Activity, and null otherwise.
      */
     private static Activity getActivity()
     {
          Activity actTemp = null;
          if(context instanceof MobiCsiApplication) 
          {
               MobiCsiApplication app = (MobiCsiApplication)context;
               actTemp = app.uiManager.getActivity();
          }
          else if(context instanceof Activity) 
          {
               actTemp = (Activity)context;
          }
          return actTemp;
     }

	
    /* (non-Javadoc)
	 * @see com.symerex.client.luaj.SysEventListener#dispatch(java.lang.Object, com.symerex.client.sys.AppComponents)
	 */
	@Override
	public void dispatch (Object target, AppComponents bridge) 
	{
		context = (Context)target;
		// bridge is static, so the most recent dispatch replaces it for every instance.
		this.bridge = bridge;
	}
    
    @Override
    public final s a() {
        o library = new o();
        // The numbers must match the cases in ApputilsFunction.a; getDeviceManufacturer is 6 and
        // getDeviceId is 5, so the listing order differs from the numbering.
        library.a( "canopenurl", new ApputilsFunction(this,"apputils.canopenurl", 1) );
        library.a( "openBrowser", new ApputilsFunction(this,"apputils.openBrowser", 2) );
        library.a( "splitdevicenetworks", new ApputilsFunction(this,"apputils.splitdevicenetworks", 3) );
        library.a( "providerfeedtypes", new ApputilsFunction(this,"apputils.providerfeedtypes", 4) );
        library.a( "getDeviceManufacturer", new ApputilsFunction(this,"apputils.getDeviceManufacturer", 6) );
        library.a( "getDeviceId", new ApputilsFunction(this,"apputils.getDeviceId", 5) );
        library.a( "recievingDataSize", new ApputilsFunction(this,"apputils.recievingDataSize", 7) );
        N.a("apputils", library);
        org.luaj.vm2.lib.o.f.a("apputils", library);
        return library;
    }

  static boolean canOpenUrl (String url)
  {
    Uri uri = Uri.parse(url);

    Intent testIntent = null;
    try
    {
      // Flags 0 parses the string as an intent URI; a syntax error makes the method return false
      // instead of throwing.
      testIntent = Intent.parseUri(url, 0);
    }
    catch (URISyntaxException e)
    {
      e.printStackTrace();
      return false;
    }
    PackageManager packageManager = getActivity().getPackageManager();
    List list = packageManager.
        queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY);
    int intentResolveCount = list.size();
    // True when at least one activity answers the intent under MATCH_DEFAULT_ONLY.
    return (intentResolveCount > 0);

  }

  static void openBrowser (String url) 
  {
	Log.d("1234", "showBrowser" + url);

	// The {width} placeholder becomes the display width in dp minus the border in pixels minus a
	// fixed 100. Example: 1080 px at density 3 gives 360, minus 30, minus 100, so 230.
	if (url != null && url.contains("{width}")) 
	{ 
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int deviceWidth = (int)(displaymetrics.widthPixels / displaymetrics.density);
		int borderWidth = 10;
		int scrollBarWidth = 100;
		int widthToReplace = deviceWidth - (int)(borderWidth*displaymetrics.density) - scrollBarWidth;
    	  	url = url.replace("{width}", widthToReplace+"");
	}

       try {
		Intent intent = Intent.parseUri(url, 0);
	    	// NEW_TASK is set because startActivity is called on the stored context, which may be
	    	// the application rather than an Activity.
	    	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    	context.startActivity(intent);
       } catch (URISyntaxException e) {
		e.printStackTrace();
       } catch (ActivityNotFoundException e) {
		e.printStackTrace();
       }
  }

  /* Seperate the networks attached to a device and remove the publishing device
    if it is a part of the list.
  */
  public static String removeDeviceNetwork(s deviceID, s networkList) 
  {
    /* Data Format Example:
     * caadeb8a326f4940ab4a2ca4b1a1cefc::3&caadeb8a326f4940ab4a2ca4b1a1cefc::9
     * 
     * To filter:
       1. Scan strings seperated by '&' until found a match of the pattern "caadeb8a326f4940ab4a2ca4b1a1cefc"
       2. Remove that section and return

    */

    String device = n.c(deviceID.E_()).toString();
    String networks = n.c(networkList.E_()).toString();

    String filteredNetworks = "";

    // Walks one &-separated entry at a time; on the first entry equal to device, ignoring case,
    // returns the kept prefix plus everything after that entry. Example: device A and list B&A&C
    // keep B& and then return B&C.
    while (!networks.equalsIgnoreCase("") && networks.indexOf("&") != -1) 
    {
      String cur = networks.substring(0, networks.indexOf("&"));
      String curPlusOne = networks.substring(networks.indexOf("&") + 1, networks.length());

      String result = networks.substring(0, networks.indexOf("&"));
      networks = networks.substring(networks.indexOf("&") + 1, networks.length());

      if (cur.equalsIgnoreCase(device)) 
      {
        filteredNetworks += curPlusOne;
        return filteredNetworks;
      } 
      else 
      {
        filteredNetworks += result + "&";
      }
    }

    /* after extracting all of the networks from a list, check to make sure the final network is not the device
    currently publishing on*/
    if (networks.equalsIgnoreCase(device)) 
    {
      // When the last entry is the device, the trailing & added by the loop is cut off; B&A with
      // device A gives B, and A alone gives an empty string.
      filteredNetworks = filteredNetworks.isEmpty() ? "" : filteredNetworks.substring(0, filteredNetworks.length()-1);
    } 
    else 
    {
      // Otherwise the last entry is appended, so a list with no & comes back unchanged unless it
      // equals the device.
      filteredNetworks += networks;
    }

    return filteredNetworks;
  } 

  public static String buildFeedTypeQuery (s feedTypes) 
  {
    /* Format final string as follows:
     * (...)feed_type=<first_feed_type>&feed_type=<last_feed_type>
    */

    String feedTypeList = n.c(feedTypes.E_()).toString();

    // Each &-separated item becomes feed_type=item, joined with &. Example: a&b gives feed_type=a
    // in the loop, then &feed_type=b after it, so feed_type=a&feed_type=b.
    String finalQueryString = "";

    while (!feedTypeList.equalsIgnoreCase("") && feedTypeList.indexOf("&") != -1) 
    {
      String curFeedType = feedTypeList.substring(0, feedTypeList.indexOf("&"));

      feedTypeList = feedTypeList.substring(feedTypeList.indexOf("&") + 1, feedTypeList.length());

      if(finalQueryString.equalsIgnoreCase("")) 
      {
        finalQueryString = "feed_type=" + curFeedType;
      } 
      else 
      {
        finalQueryString += "&feed_type=" + curFeedType;
      }
    }

    // The last item is always added with a leading &, so a list without any & yields &feed_type=x,
    // and an empty list yields &feed_type= with no value.
    finalQueryString += "&feed_type=" + feedTypeList;

    return finalQueryString;
  } 

}
