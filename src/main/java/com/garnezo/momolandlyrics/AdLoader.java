package com.garnezo.momolandlyrics;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.garnezo.momolandlyrics.ads.AdPlacement;

public class AdLoader
{
    /** The resumed screen, set and cleared by AndromoActivity. */
    static AndromoActivity frontScreen;

    /**
     * Puts the banner for the placement into the slot. With NONE there is no banner and the slot
     * is hidden.
     */
    public static void loadBanner(Activity activity, LinearLayout adLayout, AdPlacement placement)
    {
        if (placement == AdPlacement.NONE)
        {
            adLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The interstitial is over: the screen in front loads the ads it held back.
     */
    public static void onInterstitialFinished()
    {
        if (frontScreen != null)
        {
            frontScreen.onDelayedAdLoad();
        }
    }
}
