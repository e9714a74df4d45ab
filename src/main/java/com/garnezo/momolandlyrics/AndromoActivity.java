package com.garnezo.momolandlyrics;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.Arrays;

/**
 * The frame of every screen: window colour, content, action bar title and Up arrow, the analytics
 * screen view and the delayed ad load. The screens fill in the hooks.
 */
public abstract class AndromoActivity extends Activity
{
    static final String ANALYTICS_TAG = "Analytics";

    protected abstract void setContentView();

    protected abstract boolean isParentReachable();

    public abstract String[] getParentClassNamesArray();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isToolbarEnabled();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract boolean getHandleCustomWindowColor();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // A screen that handles its window colour itself keeps it; the others get the app's.
        if (!getHandleCustomWindowColor())
        {
            getWindow().setBackgroundDrawableResource(R.color.window_background);
        }
        setContentView();
        ActionBar actionBar = getActionBar();
        if (actionBar != null)
        {
            actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        Log.i(ANALYTICS_TAG, "screen view: " + getActivityTypeForAnalytics() + " / " + getActivityTitleForAnalytics());
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        AdLoader.frontScreen = this;
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        if (AdLoader.frontScreen == this)
        {
            AdLoader.frontScreen = null;
        }
    }

    /**
     * Up brings back the parent screen named in the manifest, closing the screens above it; a
     * detail screen goes back to the screen that opened it.
     */
    @Override
    public boolean onNavigateUp()
    {
        if (!isDetailActivity())
        {
            startActivity(getParentActivityIntent().addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
        finish();
        return true;
    }

    protected void setToolbarTitle(int titleResId)
    {
        ActionBar actionBar = getActionBar();
        if (isToolbarEnabled() && actionBar != null)
        {
            actionBar.setTitle(titleResId);
        }
    }

    /**
     * Called once an interstitial is over, while this screen is in front.
     */
    public void onDelayedAdLoad()
    {
    }

    /**
     * Whether the parent screen lists the activity's class, worked out once per screen class.
     */
    public static class ReachabilityChecker
    {
        private Boolean reachable;

        public boolean isReachable(Activity activity, String style)
        {
            if (reachable == null)
            {
                String[] parentClassNames = ((AndromoActivity) activity).getParentClassNamesArray();
                reachable = Arrays.asList(parentClassNames).contains(activity.getClass().getName());
            }
            return reachable;
        }
    }
}
