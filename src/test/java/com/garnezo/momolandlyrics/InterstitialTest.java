/*
 * Tests how InterstitialHelperBase runs a pending action. ScriptedHelper is a helper whose ad
 * shows or fails as each test says, and it logs "ad" when displayAd runs and "action" when the
 * action runs, so the order of the list shows when the action ran under each ShowTiming. Two more
 * tests check that a closed ad reaches the screen in front and that the audio receiver registered
 * at application start handles a paused broadcast.
 */
package com.garnezo.momolandlyrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InterstitialTest
{
    /** An ad network that shows its ad or not, as the test says, and logs what happens. */
    static class ScriptedHelper extends InterstitialHelperBase
    {
        final List<String> events = new ArrayList<>();
        final ShowTiming timing;
        final boolean adShows;

        ScriptedHelper(ShowTiming timing, boolean adShows)
        {
            this.timing = timing;
            this.adShows = adShows;
        }

        List<String> show()
        {
            // The activity is null because none of the scripted overrides uses it.
            showInterstitial(null, () -> events.add("action"));
            return events;
        }

        protected boolean displayAd(Activity activity)
        {
            events.add("ad");
            return adShows;
        }

        protected ShowTiming getShowTiming()
        {
            return timing;
        }

        protected boolean canShowAd(Activity activity)
        {
            return adShows;
        }

        /**
         * With no pending load and a loadAd that does nothing, only adShows decides what happens.
         */
        protected boolean hasPendingLoad()
        {
            return false;
        }

        protected boolean isLoaded()
        {
            return adShows;
        }

        protected void loadAd()
        {
        }
    }

    @Test
    public void actionRunsBeforeOrAfterTheAdOrAtOnceWhenNoAdShows()
    {
        assertEquals(Arrays.asList("action", "ad"), new ScriptedHelper(ShowTiming.RUN_BEFORE_SHOWING, true).show());
        assertEquals(Arrays.asList("ad", "action"), new ScriptedHelper(ShowTiming.RUN_AFTER_SHOWING, true).show());
        // With no ad to show, displayAd still logs "ad" but returns false, and the action runs at
        // once instead of waiting for a close.
        assertEquals(Arrays.asList("ad", "action"), new ScriptedHelper(ShowTiming.RUN_ON_CLOSED, false).show());
    }

    @Test
    public void actionRunsOnCloseOrFailureAtMostOnce()
    {
        ScriptedHelper onClosed = new ScriptedHelper(ShowTiming.RUN_ON_CLOSED, true);
        assertEquals(Arrays.asList("ad"), onClosed.show());
        // Under RUN_ON_CLOSED a failure does not run the action; the first close runs it and a
        // second close adds nothing.
        onClosed.onAdFailed();
        assertEquals(Arrays.asList("ad"), onClosed.events);
        onClosed.onAdClosed();
        onClosed.onAdClosed();
        assertEquals(Arrays.asList("ad", "action"), onClosed.events);

        ScriptedHelper onFailed = new ScriptedHelper(ShowTiming.RUN_ON_CLOSED_OR_FAILED, true);
        onFailed.show();
        // RUN_ON_CLOSED_OR_FAILED runs the action on failure as well.
        onFailed.onAdFailed();
        assertEquals(Arrays.asList("ad", "action"), onFailed.events);
    }

    @Test
    public void closedAdGivesTheFrontScreenItsDelayedAdLoad()
    {
        Html108474 screen = Robolectric.buildActivity(Html108474.class).setup().get();
        View slot = screen.findViewById(R.id.contentAdLayout);
        // The slot is made visible by hand, so hiding it again can only come from the delayed ad
        // load that follows the close.
        slot.setVisibility(View.VISIBLE);
        ScriptedHelper helper = new ScriptedHelper(ShowTiming.RUN_ON_CLOSED, true);
        helper.show();
        assertEquals(View.VISIBLE, slot.getVisibility());
        // onResume during setup made this screen AdLoader.frontScreen, so closing the ad should
        // reach its onDelayedAdLoad.
        helper.onAdClosed();
        assertEquals(View.GONE, slot.getVisibility());
    }

    @Test
    public void registeredAudioReceiverTakesThePausedBroadcast()
    {
        InterstitialHelperBase.awaitingAudioItem = true;
        // sendBroadcast returns true only when a registered receiver matches, so this also checks
        // the registration made in LyricsApplication.
        assertTrue(InterstitialHelperBase.localBroadcast.sendBroadcast(new Intent("").putExtra("", AudioService.PlaybackState.Paused.name())));
        // Local broadcasts are delivered on the main looper, so it must run before the flag is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(InterstitialHelperBase.awaitingAudioItem);
    }
}
