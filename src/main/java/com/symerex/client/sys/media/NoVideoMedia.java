/*
 * Plays nothing: openStore prints the locator, for example playing 'clip.mp4', and returns a
 * NoVideoPlayback holding only this object and the listener, remembered as the latest store.
 */
package com.symerex.client.sys.media;

import com.symerex.client.sys.MediaPolicy;
import com.symerex.client.sys.ObjectListener;
import com.symerex.client.sys.Storage;
import com.symerex.client.sys.StoreHandle;

/** Stand-in media player that only prints what it would play
  */
public class NoVideoMedia implements Storage {
  StoreHandle store;

  @Override
  public final StoreHandle openStore (
      final String mediaLocator, 
      final ObjectListener listener, 
      final MediaPolicy mediaPolicy    ) {
    System.out.println ("playing '" + mediaLocator + "'");
    return  
        this.store = new NoVideoPlayback (this, listener);
  }

}
