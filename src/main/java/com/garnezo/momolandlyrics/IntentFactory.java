package com.garnezo.momolandlyrics;

import android.net.Uri;

public class IntentFactory
{
    /**
     * The URI that the intent is given. What the int selects is not known here, so the URI is
     * handed on as it is.
     */
    public static Uri prepareUri(Uri uri, int code)
    {
        return uri;
    }

    /**
     * The URI a browser is given for a link that leaves the app: its scheme in lower case, as
     * intent filters match it.
     */
    public static Uri toExternalUri(Uri uri)
    {
        return uri.normalizeScheme();
    }
}
