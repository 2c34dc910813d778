/*
 * Turns Android key, touch and motion events, plus platform notifications that arrive through the
 * Telemetry methods, into calls on one Recorder. recordEvent sets that Recorder and invoke clears
 * it; while it is null every event is dropped. Event times are converted with
 * UptimeScheduler.toElapsed, and most notifications carry clock.countRunning() along. A foreground
 * flag follows presses and releases, the swipe fields turn runs of small moves into d-pad presses,
 * and lastX and lastY suppress repeated pointer moves to the same point.
 */
package com.symerex.client.sys.input;

import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.symerex.client.sys.Callback;
import com.symerex.client.sys.Recorder;
import com.symerex.client.sys.Surface;
import com.symerex.client.sys.Telemetry;
import com.symerex.client.sys.scheduler.UptimeScheduler;

public final class InputDispatcher implements Callback, Telemetry {
  
    /**
     * Set by a press or action 33, cleared by a release or action 32. isForeground returns it.
     */
    private boolean foreground;
    Recorder listener;
    final UptimeScheduler clock;
    /**
     * Direction of the current run of moves in handleTouch, using the same 0 to 4 codes as dir,
     * and how many moves since the first have matched it.
     */
    int swipeDirection = 0;
    int swipeCount = 0;
    /**
     * Last pointer position seen by handleMotion; starting at -1 means the first move is forwarded
     * unless it lands on (-1, -1).
     */
    int lastX = -1;
    int lastY = -1;
    /**
     * Reused by handleKey for every event, so getKeyData fills an existing object instead of a new
     * one per key.
     */
    private KeyCharacterMap.KeyData keyData = new KeyCharacterMap.KeyData();

    public InputDispatcher(UptimeScheduler clock) {
      this.clock = clock;
      clock.startThread(this, null);
    }

    @Override
    public final void recordNamed(int code, String url, int timestamp) {
      // The flag changes only for codes 32 and 33, but every code, these included, is still
      // forwarded.
      if (code == 32) {
        foreground = false;
      } else if (code == 33) {
        foreground = true;
      }
    
      if (listener != null) {
        listener.onUrlEvent(code, url, timestamp);
      }
    }

    /**
     * Press side of the foreground flag; recordInt is the release side and clears it.
     */
    public final void pressKey(int timestamp) {
      foreground = true;
      if (listener != null) {
        listener.onPendingEvent(timestamp);
      }
    }

    @Override
    public final void recordInt(int timestamp) {
      foreground = false;
      if (listener != null) {
        listener.onPartialEvent(timestamp);
      }
    }

    @Override
    public final void recordFlags(String error, boolean override, boolean success, String token, long timestamp) {
      if (listener != null) {
        listener.onTokenResult(error, override, success, token, timestamp);
      }
    }

    @Override
    public final void recordPair(String header, String body, long timestamp) {
      if (listener != null) {
        listener.onMessage(header, body, timestamp);
      }
    }

    private void sendKey(int type, int keyChar, int keyCode, int metaState, int time, String chars) {
      if (listener != null) {
        // Key events always go out with a count of 1 in the fifth argument, the slot where
        // sendTouch puts the surface size.
        listener.onKeyInput(type, keyChar, keyCode, metaState, 1, time, chars);
      }
    }

    private void sendTouch(int type, int keyChar, int size, int time) {
      if (listener != null) {
        // Touch events reuse onKeyInput with keyCode 0, no meta state and no alternate characters.
        listener.onKeyInput(type, keyChar, 0, 0, size, time, null);
      }
    }

    @Override
    public final void recordIntPair(int width, int height, int screenId) {
      if (listener != null) {
        listener.onResize(width, height,  screenId, clock.countRunning());
      }
    }

    @Override
    public final void batteryLevelChanged(int level) {
      if (listener != null) {
        listener.onLevelChanged(level, clock.countRunning());
      }
    }

    @Override
    public final void flush() {
      if (listener != null) {
        listener.onTimedEvent(clock.countRunning());
      }
    }

    @Override
    public final void devicePathAdded(String path) {
      if (listener != null) {
          listener.onDevicePathAdded(path, clock.countRunning());
      }
    }

    @Override
    public final void devicePathRemoved(String path) {
      if (listener != null) {
        listener.onDevicePathRemoved(path, clock.countRunning());
      }
    }

    @Override
    public final void recordBool(boolean status) {
      if (listener != null) {
        listener.onConnectivityChanged(status, clock.countRunning());
      }
    }

    @Override
    public final void a2dpStateChanged(int status) {
      if (listener != null) {
        listener.onA2dpStateChanged(status, clock.countRunning());
      }
    }

    @Override
    public final void phoneCallStateChanged(boolean active) {
      if (listener != null) {
        // Unlike the neighboring notifications, this one carries no countRunning value.
        listener.onPhoneCallStateChanged(active);
      }
    }
      
    @Override
    public final void recordTimed(String orientation, long timestamp) {
      if (listener != null) {
        // The sensor timestamp goes through the same toElapsed conversion as key and motion event
        // times.
        listener.onOrientationChanged(orientation, UptimeScheduler.toElapsed(timestamp));
      }
    }

    @Override
    public final boolean isForeground() {
      return foreground;
    }

    @Override
    public final void recordEvent(Recorder listener) {
      // Replaces any earlier listener; passing null stops forwarding.
      this.listener = listener;
    }

    // Keys without a printable character map to fixed codes; 0 means unmapped
    private static int mapKeyCode(int unicodeChar, int keyCode) {
      // A printable character always wins, so 'a' gives 97 whatever the key; only keys with no
      // character, e.g. DPAD_LEFT giving -3, use the table below.
      if (unicodeChar > 0) {
        return unicodeChar;
      } else {
        switch (keyCode) {
        case KeyEvent.KEYCODE_SOFT_LEFT:
            unicodeChar = -6;
            break;
        case KeyEvent.KEYCODE_SOFT_RIGHT:
            unicodeChar = -7;
            break;
        case KeyEvent.KEYCODE_BACK:
        case KeyEvent.KEYCODE_CLEAR:
            // Back and clear both map to 127, and DPAD_CENTER maps to 13, the same code
            // handleTouch sends for a tap.
            unicodeChar = 127;
            break;
        case KeyEvent.KEYCODE_CALL:
            unicodeChar = -10;
            break;
        case KeyEvent.KEYCODE_ENDCALL:
            unicodeChar = -11;
            break;
        case KeyEvent.KEYCODE_DPAD_UP:
            unicodeChar = -1;
            break;
        case KeyEvent.KEYCODE_DPAD_DOWN:
            unicodeChar = -2;
            break;
        case KeyEvent.KEYCODE_DPAD_LEFT:
            unicodeChar = -3;
            break;
        case KeyEvent.KEYCODE_DPAD_RIGHT:
            unicodeChar = -4;
            break;
        case KeyEvent.KEYCODE_DPAD_CENTER:
            unicodeChar = 13;
            break;
        case KeyEvent.KEYCODE_VOLUME_UP:
            unicodeChar = -13;
            break;
        case KeyEvent.KEYCODE_VOLUME_DOWN:
            unicodeChar = -14;
            break;
        case KeyEvent.KEYCODE_DEL:
            unicodeChar = 8;
            break;
        case KeyEvent.KEYCODE_MENU:
            unicodeChar = -9;
            break;
        case KeyEvent.KEYCODE_SEARCH:
            unicodeChar = -15;
            break;
        case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            unicodeChar = -20;
            break;
        case KeyEvent.KEYCODE_MEDIA_STOP:
            unicodeChar = -23;
            break;
        case KeyEvent.KEYCODE_MEDIA_NEXT:
            unicodeChar = -17;
            break;
        case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
            unicodeChar = -21;
            break;
        case KeyEvent.KEYCODE_MEDIA_REWIND:
            unicodeChar = -22;
            break;
        case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
            unicodeChar = -16;
            break;
        case KeyEvent.KEYCODE_MEDIA_PLAY:
            unicodeChar = -19;
            break;
        case KeyEvent.KEYCODE_MEDIA_PAUSE:
            unicodeChar = -18;
            break;
        default:
            // Any other key without a character yields 0, which handleKey still sends to the
            // listener.
            unicodeChar = 0;
            break;
          }
      
          return unicodeChar;
      }
    }

    public final boolean handleKey(int type, int keyCode, KeyEvent event) {
      // End-call and the volume keys are never forwarded and return false, so the system can still
      // handle them.
      if (keyCode != KeyEvent.KEYCODE_ENDCALL
          && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN
          && keyCode != KeyEvent.KEYCODE_VOLUME_UP) {
          int keyChar = mapKeyCode(event.getUnicodeChar(), keyCode);
          int time = UptimeScheduler.toElapsed(event.getEventTime());
          int metaState = 0;
          // Bit 1 marks shift and bit 2 alt, so shift plus alt gives 3.
          if (event.isShiftPressed()) metaState |= 1;
          if (event.isAltPressed()) metaState |= 2;
          String chars = null;
      
          // Collect the lower-cased alternate characters of the key
          if (event.getKeyData(keyData) && keyData.meta != null) {
              char meta[] = keyData.meta;
              // Entries 2 and 3 of keyData.meta are lower-cased and kept only if they differ from
              // keyChar and from each other; e.g. with keyChar 'q' (113) and meta[2] 'Q', cap
              // becomes 'q' and is dropped. At most two characters are sent, and chars stays null
              // when none remain.
              char cap = Character.toLowerCase(meta[2]);
              char sml = Character.toLowerCase(meta[3]);
              char alt[] = new char[2];
              int altcount = 0;
              if (cap != keyChar) alt[altcount++] = cap;
              if (sml != keyChar && sml != cap) alt[altcount++] = sml;
              if (altcount > 0) {
                  chars = String.valueOf(alt, 0, altcount);
              }
          }
      
          sendKey(type, keyChar,
              keyCode, metaState, time, chars);
          // The call key is forwarded but still returns false, leaving it unconsumed for the
          // system.
          if (keyCode != KeyEvent.KEYCODE_CALL) return true;
      }
      
      return false;
    }

    public final boolean handleTouch(Surface surface, MotionEvent event) {
      final int ts = UptimeScheduler.toElapsed(event.getEventTime());
      final int screenSize = surface.getSize();
      
      // Event types: 1 = down, 2 = up
      switch(event.getAction()) {
          case MotionEvent.ACTION_DOWN:
              // Down and up are sent as a press and release of code 13, so a tap acts like
              // DPAD_CENTER.
              sendTouch(1, 13, screenSize, ts);
              return true;
          case MotionEvent.ACTION_UP:
              sendTouch(2, 13, screenSize, ts);
              return true;
          case MotionEvent.ACTION_MOVE:
              int dir = 0;        // 0 = none, 1 = right, 2 = left, 3 = down, 4 = up
              // The event coordinates are used directly as deltas: a move needs more than 0.16 on
              // its dominant axis, e.g. x 0.3 and y 0.1 give dir 1, while small values or equal
              // magnitudes give 0.
              float deltaX = event.getX();
              float deltaY = event.getY();
              float absDeltaX = Math.abs(deltaX);
              float absDeltaY = Math.abs(deltaY);
              float threshold = 0.16f;
              if (deltaX > threshold && absDeltaX > absDeltaY) {
                  dir = 1;
              } else if (deltaX < -threshold && absDeltaX > absDeltaY) {
                  dir = 2;
              } else if (deltaY > threshold && absDeltaY > absDeltaX) {
                  dir = 3;
              } else if (deltaY < -threshold && absDeltaY > absDeltaX) {
                  dir = 4;
              }
              // Ten moves in the same direction count as one d-pad press
              if (dir == swipeDirection) {
                swipeCount++;
                if (swipeCount == 10) {
                  swipeCount = 0;
                  switch(dir) {
                    case 1 :
                      sendTouch(1, -4, screenSize, ts);
                      sendTouch(2, -4, screenSize, ts);
                      return true;
                    case 2 :
                      sendTouch(1, -3, screenSize, ts);
                      sendTouch(2, -3, screenSize, ts);
                      return true;
                    case 3 :
                      sendTouch(1, -2, screenSize, ts);
                      sendTouch(2, -2, screenSize, ts);
                      return true;
                    case 4 :
                      sendTouch(1, -1, screenSize, ts);
                      sendTouch(2, -1, screenSize, ts);
                      return true;
                  }
                }
              } else {
                swipeCount = 0;
                swipeDirection = dir;
              }
              // Moves that send nothing return false, while any action other than down, up and
              // move returns true without sending.
              break;
          default:
              return true;
          }
      
      return false;
    }

    public final boolean handleMotion(Surface surface, MotionEvent event) {
      int x = (int)event.getX();
      int y = (int)event.getY();
      int action;
      // Action codes: 3 = down, 5 = move, 4 = anything else
      switch(event.getAction()) {
      case MotionEvent.ACTION_MOVE:
        // A move to the same integer point as the last one is swallowed and the thread yields
        // instead of sending a duplicate.
        if (x == lastX && y == lastY) {
          Thread.yield();
          return true;
        }
        action = 5;
        break;
      case MotionEvent.ACTION_DOWN:
        action = 3;
        break;
      default:
        action = 4;
        break;
      }
      final int elapsed = UptimeScheduler.toElapsed(event.getEventTime());
      final int size = surface.getSize();
      if (listener != null) {
        listener.onPointerInput(action, x, y, size, elapsed);
      }
      // Updated even when there is no listener, so the duplicate check follows the last event
      // seen, not the last one sent.
      lastX = x;
      lastY = y;
      return true;
    }

    @Override
    public final void invoke(Object[] argv) {
      // argv is ignored; the call only detaches the listener, and events are dropped until
      // recordEvent sets a new one.
      this.listener = null;
    }


    public final boolean handleDpadKey(int type, int keyCode, KeyEvent event) {
      // Only the eight media keys are forwarded, with no meta state or alternate characters; every
      // other key returns false.
      if (keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD
          || keyCode == KeyEvent.KEYCODE_MEDIA_NEXT
          || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE
          || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY
          || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
          || keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS
          || keyCode == KeyEvent.KEYCODE_MEDIA_REWIND
          || keyCode == KeyEvent.KEYCODE_MEDIA_STOP
          ) {
        int keyChar = mapKeyCode(event.getUnicodeChar(), keyCode);
        int time = UptimeScheduler.toElapsed(event.getEventTime());
        sendKey(type, keyChar,
            keyCode, 0, time, null);
        return true;
      } else {
        return false;
      }
    }

}
