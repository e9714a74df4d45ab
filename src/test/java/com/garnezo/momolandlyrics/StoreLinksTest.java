/*
 * Checks which link the two store actions open for each IntentUtils.Store setting. Each test first
 * lets any intent start, then installs only a browser so that non-web links fail to resolve and
 * the web fallback shows. The store setting is static, so it is reset after every test.
 */
package com.garnezo.momolandlyrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StoreLinksTest
{
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void backToGooglePlay()
    {
        // Without this reset, the AMAZON or CUSTOM setting from one test would carry into
        // whichever test runs next.
        IntentUtils.store = IntentUtils.Store.GOOGLE_PLAY;
    }

    private String opened()
    {
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Null means runIntent started nothing; reading also removes the intent from the shadow's
        // queue.
        return intent == null ? null : intent.getDataString();
    }

    /** Only a browser is installed: it takes http and https links. */
    private void onlyABrowser()
    {
        ShadowApplication shadowApp = shadowOf(app);
        // With checking on, starting an intent that no installed activity resolves throws
        // ActivityNotFoundException. That is how market: and amzn: links fail once only this
        // browser exists.
        shadowApp.checkActivities(true);
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        // Only http and https are claimed, so the web fallback URLs below resolve to this browser.
        web.addDataScheme("http");
        web.addDataScheme("https");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
    }

    @Test
    public void googlePlayOpensTheMarketLinkElseTheWebPage()
    {
        new Market280333().runIntent(app);
        assertEquals("market://details?id=com.garnezo.momolandlyrics", opened());

        onlyABrowser();
        new Market280333().runIntent(app);
        // Both web fallbacks use http, not https, and the same host, built from the package name
        // and the developer id.
        assertEquals("http://play.google.com/store/apps/details?id=com.garnezo.momolandlyrics", opened());
        new Market280335().runIntent(app);
        assertEquals("http://play.google.com/store/apps/developer?id=Garnezo", opened());
    }

    @Test
    public void amazonOpensTheAppIdElseTheWebPageAndWithoutAnIdShowsAToast()
    {
        IntentUtils.store = IntentUtils.Store.AMAZON;
        new Market280333().runIntent(app);
        assertEquals("amzn://apps/com.garnezo.momolandlyrics", opened());

        onlyABrowser();
        new Market280333().runIntent(app);
        assertEquals("http://www.amazon.com/gp/mas/dl/com.garnezo.momolandlyrics", opened());

        new Market280335().runIntent(app);
        // With Amazon, the developer action has nothing to open, so nothing starts and a toast
        // with the unable_to_open_market_link string is shown instead.
        assertNull(opened());
        assertEquals(app.getString(R.string.unable_to_open_market_link), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void customStoreOpensItsLinkAndNothingWithoutOne()
    {
        IntentUtils.store = IntentUtils.Store.CUSTOM;
        new Market280333().runIntent(app);
        // The custom store's app link is the same market details URL that Google Play uses. With
        // checking still off in this test, that intent starts as is.
        assertEquals("market://details?id=com.garnezo.momolandlyrics", opened());

        new Market280335().runIntent(app);
        assertNull(opened());
        // Unlike Amazon, a missing custom link fails silently, with no toast.
        assertNull(ShadowToast.getLatestToast());
    }
}
