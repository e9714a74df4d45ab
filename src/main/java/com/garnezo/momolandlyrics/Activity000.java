/*
 * Shows the titles from activity_000_titles as a list, and a tap opens the class named at the same
 * position in activity_000_classes once the interstitial helper runs the pending action; the two
 * Market classes run their own intent, any other name is started as an activity of this app.
 */
package com.garnezo.momolandlyrics;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The parent screen: lists the items of activity_000_classes and opens the one tapped, through the
 * app's interstitial helper.
 */
public class Activity000 extends ListActivity
{
    final InterstitialHelperBase interstitialHelper = new InterstitialHelper();
    private String[] classNames;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The two arrays are paired by index, so they must stay in the same order; a title with no
        // class at its position makes the tap throw.
        classNames = getResources().getStringArray(R.array.activity_000_classes);
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.activity_000_titles)));
    }

    @Override
    protected void onListItemClick(ListView list, View view, int position, long id)
    {
        final String className = classNames[position];
        // The screen opens inside the Runnable, so whether it opens before, after or when the ad
        // closes depends on the helper's timing.
        interstitialHelper.showInterstitial(this, new Runnable()
        {
            public void run()
            {
                open(className);
            }
        });
    }

    private void open(String className)
    {
        if (className.equals(Market280333.class.getName()))
        {
            new Market280333().runIntent(this);
        }
        else if (className.equals(Market280335.class.getName()))
        {
            new Market280335().runIntent(this);
        }
        else
        {
            startActivity(new Intent().setClassName(this, className));
        }
    }
}
