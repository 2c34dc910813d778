/*
 * Touch listener for the auth WebView that gives the touched view focus on press and on release,
 * without consuming the event.
 */
package com.pelvatix.viewdini.twitter;

import android.view.MotionEvent;
import android.view.View;

final class DialogTouchFocusListener
    implements android.view.View.OnTouchListener
{

    final TwitterAuthDialog dialog;

    DialogTouchFocusListener(TwitterAuthDialog twitterauthdialog)
    {
        dialog = twitterauthdialog;
    }

    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        // Actions 1 and 0 are MotionEvent.ACTION_UP and ACTION_DOWN; any other action goes
        // straight to the default and leaves focus alone.
        switch (motionevent.getAction())
        {
        case 1:
            if (!view.hasFocus())
            {
                view.requestFocus();
            }
            // fall through

        default:
            return false;
        case 0:
            break;
        }
        if (!view.hasFocus())
        {
            view.requestFocus();
        }
        return false;
    }
}
