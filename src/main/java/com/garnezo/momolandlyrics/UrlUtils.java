package com.garnezo.momolandlyrics;

import android.net.Uri;
import android.telephony.PhoneNumberUtils;

public class UrlUtils
{
    static final String ASSET_PREFIX = "file:///android_asset/";

    /** andromo://<ScreenClass>/<page> opens another screen of this app. */
    public static boolean isAppLink(Uri uri)
    {
        return "andromo".equals(uri.getScheme());
    }

    /**
     * A tel: URI holding just the number: separators and what follows a pause or wait go.
     */
    public static Uri getDialUri(Uri uri)
    {
        return Uri.fromParts("tel", PhoneNumberUtils.extractNetworkPortion(uri.getSchemeSpecificPart()), null);
    }

    /** Local pages stay in the WebView even when links open outside it. */
    public static boolean shouldLoadInternally(Uri uri)
    {
        return "file".equals(uri.getScheme());
    }

    /** The URL as a person reads it, with its escapes decoded. */
    public static String getDisplayUrl(Uri uri)
    {
        return Uri.decode(uri.toString());
    }

    /** A page of the app's own is named by its path inside the assets. */
    public static String formatDisplayUrl(String url)
    {
        return url.startsWith(ASSET_PREFIX) ? url.substring(ASSET_PREFIX.length()) : url;
    }
}
