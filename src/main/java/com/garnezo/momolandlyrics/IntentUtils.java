package com.garnezo.momolandlyrics;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class IntentUtils
{
    public enum Store
    {
        GOOGLE_PLAY,
        AMAZON,
        CUSTOM
    }

    /** The store the app is built for. */
    public static Store store = Store.GOOGLE_PLAY;

    static final String NAVIGATION_PAGE = "com.garnezo.momolandlyrics.NAVIGATION_PAGE";

    /** Opens the URL in a browser; ActivityNotFoundException reaches the caller. */
    public static void openInBrowser(Context context, String url)
    {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** Messaging for an sms or smsto link, under the scheme the link came with. */
    public static Intent createSmsIntent(Uri uri, String scheme)
    {
        return new Intent(Intent.ACTION_SENDTO, Uri.parse(scheme + ":" + uri.getEncodedSchemeSpecificPart()));
    }

    /**
     * andromo://<ScreenClass>/<page> starts that screen of this app on the page. False if the app
     * has no such screen.
     */
    public static boolean openAppLink(Activity activity, Uri uri)
    {
        Intent intent = new Intent().setClassName(activity, activity.getPackageName() + "." + uri.getHost());
        if (intent.resolveActivityInfo(activity.getPackageManager(), 0) == null)
        {
            return false;
        }
        intent.putExtra(NAVIGATION_PAGE, uri.getPath());
        activity.startActivity(intent);
        return true;
    }

    public static boolean isAmazonMarket()
    {
        return store == Store.AMAZON;
    }

    public static boolean isCustomMarket()
    {
        return store == Store.CUSTOM;
    }

    /** The app id of a details?id= sublink, or "" for any other sublink. */
    public static String getMarketAppId(String sublink)
    {
        Uri uri = Uri.parse("market://" + sublink);
        String id = "details".equals(uri.getHost()) ? uri.getQueryParameter("id") : null;
        return id == null ? "" : id;
    }

    /** The custom store's page for the sublink's app, or null when the sublink names no app. */
    public static String getCustomMarketLink(Context context, String sublink)
    {
        String id = getMarketAppId(sublink);
        return id.isEmpty() ? null : context.getString(R.string.custom_market_link, id);
    }

    /** Opens uri, or fallbackUri when no app takes the first. */
    public static void openUriWithFallback(Context context, String uri, String fallbackUri)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try
        {
            context.startActivity(intent);
        }
        catch (ActivityNotFoundException e)
        {
            context.startActivity(intent.setData(Uri.parse(fallbackUri)));
        }
    }
}
