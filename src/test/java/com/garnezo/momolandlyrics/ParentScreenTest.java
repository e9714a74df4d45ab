/*
 * Starts the launcher screen under Robolectric and checks it from the user's side. It checks the
 * list titles, which screen each tap starts, and the store links behind the last two items. It
 * also checks which screens AndromoActivity.ReachabilityChecker accepts for the "material" case.
 */
package com.garnezo.momolandlyrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ParentScreenTest
{
    /**
     * Fails early if the manifest's launcher entry is not Activity000, and then builds that screen
     * with the same intent the launcher would send.
     */
    private Activity000 launch()
    {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(Activity000.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(Activity000.class, launcher).setup().get();
    }

    private Intent tap(Activity000 activity, int position)
    {
        // The view argument is null because only the position and id are used. The started intent
        // is then read from the shadow, which keeps a queue, so each tap should be followed by
        // exactly one read.
        activity.getListView().performItemClick(null, position, position);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void listsItsItemsAndOpensTheTappedArchive()
    {
        Activity000 activity = launch();
        ListAdapter items = activity.getListAdapter();
        // Positions 0–3 are archive screens and positions 4–5 are the store actions tested below,
        // so tap positions in these tests depend on this order.
        String[] titles = {"Lyrics archive 1", "Lyrics archive 2", "Lyrics archive 3", "Lyrics archive 4", "Rate this app", "More apps"};
        assertEquals(titles.length, items.getCount());
        for (int i = 0; i < titles.length; i++)
        {
            assertEquals(titles[i], items.getItem(i));
        }
        // Position 2, the third archive, must open Html108509.
        assertEquals(Html108509.class.getName(), tap(activity, 2).getComponent().getClassName());
    }

    @Test
    public void storeItemsOpenTheirStorePages()
    {
        Activity000 activity = launch();
        Intent rate = tap(activity, 4);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The default store is Google Play, so the rate item uses the market details link for this
        // package.
        assertEquals("market://details?id=com.garnezo.momolandlyrics", rate.getDataString());
        assertEquals("market://developer?id=Garnezo", tap(activity, 5).getDataString());
    }

    /** A screen that the parent screen does not list. */
    static class UnlistedScreen extends Html108474
    {
    }

    @Test
    public void upIsReachableOnlyFromTheScreensTheParentLists()
    {
        // A new checker is made for each assertion, so neither result depends on state left behind
        // by the other call.
        AndromoActivity.ReachabilityChecker checker = new AndromoActivity.ReachabilityChecker();
        assertTrue(checker.isReachable(Robolectric.buildActivity(Html108474.class).setup().get(), "material"));
        checker = new AndromoActivity.ReachabilityChecker();
        // UnlistedScreen only extends a listed screen, so being a subclass is not enough to count
        // as reachable.
        assertFalse(checker.isReachable(Robolectric.buildActivity(UnlistedScreen.class).setup().get(), "material"));
    }
}
