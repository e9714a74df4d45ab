// Stand-in for the ad network's interstitial: there is no network here, so no ad ever loads or
// shows, and InterstitialHelperBase runs each action at once.
package com.garnezo.momolandlyrics;

import android.app.Activity;

public class InterstitialHelper extends InterstitialHelperBase
{
    protected boolean canShowAd(Activity activity)
    {
        return false;
    }

    protected boolean displayAd(Activity activity)
    {
        return false;
    }

    protected ShowTiming getShowTiming()
    {
        return ShowTiming.RUN_ON_CLOSED;
    }

    protected boolean hasPendingLoad()
    {
        return false;
    }

    protected boolean isLoaded()
    {
        return false;
    }

    protected void loadAd()
    {
    }
}
