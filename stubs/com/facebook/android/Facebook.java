// Stand-in (not rebuilt here): Facebook's sign-in SDK, its session class.
package com.facebook.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Stand-in for the Facebook SDK's session: Facebook's sign-in service is not rebuilt here. It has
 * only the members the app calls. Sign-in and dialogs are a plain local prompt: Allow or Post
 * completes with a session or post id that the stand-in issues itself, Cancel (or Back) cancels.
 * No request leaves the device.
 */
public class Facebook
{
    /** Seconds that a session issued here lasts. */
    static final long SESSION_SECONDS = 3600;

    public interface DialogListener
    {
        void onComplete(Bundle values);

        void onFacebookError(FacebookError e);

        void onError(DialogError e);

        void onCancel();
    }

    private final String appId;
    private String accessToken;
    private long accessExpires;
    private int authCode;
    private DialogListener authListener;

    public Facebook(String appId)
    {
        this.appId = appId;
    }

    public String getAppId()
    {
        return appId;
    }

    public String getAccessToken()
    {
        return accessToken;
    }

    /** Epoch milliseconds at which the session ends, 0 without one. */
    public long getAccessExpires()
    {
        return accessExpires;
    }

    /** Asks whether appId may sign in; the answer comes back through authorizeCallback. */
    public void authorize(Activity activity, String[] permissions, final int activityCode, DialogListener listener)
    {
        authCode = activityCode;
        authListener = listener;
        String scope = permissions == null ? "" : " (" + TextUtils.join(", ", permissions) + ")";
        prompt(activity, "Sign in to app " + appId + scope + "?", "Allow", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent session = new Intent().putExtra("access_token", UUID.randomUUID().toString())
                        .putExtra("expires_in", SESSION_SECONDS);
                authorizeCallback(activityCode, which == DialogInterface.BUTTON_POSITIVE ? Activity.RESULT_OK : Activity.RESULT_CANCELED, session);
            }
        });
    }

    /**
     * Ends the pending sign-in with the given request code: RESULT_OK with an access_token extra
     * (and expires_in, in seconds) completes it, any other result cancels it.
     */
    public void authorizeCallback(int requestCode, int resultCode, Intent data)
    {
        DialogListener listener = authListener;
        if (listener == null || requestCode != authCode)
        {
            return;
        }
        authListener = null;
        if (resultCode == Activity.RESULT_OK && data != null && data.getStringExtra("access_token") != null)
        {
            accessToken = data.getStringExtra("access_token");
            accessExpires = System.currentTimeMillis() + data.getLongExtra("expires_in", 0) * 1000;
            listener.onComplete(data.getExtras());
        } else
        {
            listener.onCancel();
        }
    }

    public void logout(Context context)
    {
        accessToken = null;
        accessExpires = 0;
    }

    /** Shows the named dialog (feed, apprequests ...) with its parameters; Post completes it with a new post_id. */
    public void dialog(Context context, String action, final Bundle parameters, final DialogListener listener)
    {
        prompt(context, action + " " + parameters.keySet(), "Post", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (which != DialogInterface.BUTTON_POSITIVE)
                {
                    listener.onCancel();
                    return;
                }
                Bundle values = new Bundle();
                values.putString("post_id", UUID.randomUUID().toString());
                listener.onComplete(values);
            }
        });
    }

    /** A two-button prompt; Cancel and Back both answer with BUTTON_NEGATIVE. */
    private static void prompt(Context context, String message, String ok, final DialogInterface.OnClickListener answer)
    {
        new AlertDialog.Builder(context).setTitle("Facebook").setMessage(message)
                .setPositiveButton(ok, answer).setNegativeButton("Cancel", answer)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        answer.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                }).show();
    }
}
