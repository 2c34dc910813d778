/*
 * Persists a user's Twitter access key and secret in SharedPreferences as a two-element array,
 * with index 0 the key and index 1 the secret.
 */
package com.pelvatix.viewdini.twitter;

import android.content.SharedPreferences;

public final class TwitterTokenStore
{

    private SharedPreferences preferences;

    public TwitterTokenStore(SharedPreferences sharedpreferences)
    {
        preferences = sharedpreferences;
    }

    public final String[] getTokens()
    {
        String as[] = new String[2];
        // Absent entries return the given default rather than null; clearTokens makes both entries
        // absent.
        as[0] = preferences.getString("access_key", "");
        as[1] = preferences.getString("access_secret", "");
        return as;
    }

    public final void saveTokens(String as[])
    {
        android.content.SharedPreferences.Editor editor = preferences.edit();
        editor.putString("access_key", as[0]);
        editor.putString("access_secret", as[1]);
        // commit() writes synchronously; its success flag is ignored.
        editor.commit();
    }

    public final void clearTokens()
    {
        android.content.SharedPreferences.Editor editor = preferences.edit();
        editor.remove("access_key");
        editor.remove("access_secret");
        editor.commit();
    }
}
