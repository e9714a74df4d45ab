/*
 * Runs the same Robolectric tests against each of four archive screens, AndromoActivity subclasses
 * that show pages from the app's assets in webView1. Each test builds its screen through start,
 * which runs the whole lifecycle and keeps the activity and its WebView. The test then drives the
 * screen's WebViewClient, WebChromeClient, menu or keys, and checks loaded URLs, started intents,
 * toasts, dialogs and logs through Robolectric shadows. Resource names are made from the screen
 * name, such as Html108474_webview_content, and looked up at run time.
 */
package com.garnezo.momolandlyrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupMenu;
import android.widget.ProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/** What an archive screen does, checked in all four screens. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class ArchiveScreenTest
{
    /**
     * The name pattern labels each run with its screen; each row becomes the one constructor
     * argument.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> screens()
    {
        return Arrays.asList(new Object[][] {{"Html108474"}, {"Html108476"}, {"Html108509"}, {"Html108510"}});
    }

    private final String screen;
    private final Class<? extends AndromoActivity> screenClass;
    private Activity activity;
    private WebView webView;

    public ArchiveScreenTest(String screen) throws ClassNotFoundException
    {
        this.screen = screen;
        // asSubclass throws ClassCastException when a listed class is not an AndromoActivity, so a
        // wrong entry fails at construction instead of inside a test.
        this.screenClass = Class.forName("com.garnezo.momolandlyrics." + screen).asSubclass(AndromoActivity.class);
    }

    private ActivityController<? extends AndromoActivity> start(Intent intent)
    {
        // setup runs create, start and resume, so the screen-view log and AdLoader.frontScreen are
        // already set when a test body begins.
        ActivityController<? extends AndromoActivity> controller = Robolectric.buildActivity(screenClass, intent).setup();
        activity = controller.get();
        webView = activity.findViewById(R.id.webView1);
        return controller;
    }

    /**
     * An empty intent carries no NAVIGATION_PAGE, so the screen shows its default page; the client
     * returned is the one the screen installed on the WebView.
     */
    private WebViewClient start()
    {
        start(new Intent());
        return shadowOf(webView).getWebViewClient();
    }

    private String string(String name)
    {
        Activity context = activity;
        // getIdentifier gives 0 for an unknown name and getString(0) then throws, so a missing
        // per-screen string fails the test.
        return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
    }

    private Intent nextStarted()
    {
        // Each call removes the intent it returns, so repeated calls step through started
        // activities in order, and null means none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void showsItsDefaultPage() throws Exception
    {
        start();
        String url = string(screen + "_webview_content");
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        // Opening the asset under the path left after the prefix proves the default URL names a
        // file that is packaged with the app.
        activity.getAssets().open(url.substring("file:///android_asset/".length())).close();
    }

    @Test
    public void showsTheNavigationPageAndTheSavedStateAfterARestart()
    {
        start(new Intent().putExtra(IntentUtils.NAVIGATION_PAGE, "/page2.html"));
        assertEquals("file:///android_asset/" + screen + "/page2.html", shadowOf(webView).getLastLoadedUrl());

        ActivityController<? extends AndromoActivity> controller = start(new Intent());
        shadowOf(webView).pushEntryToHistory("http://example.com/lyrics");
        // recreate saves and restores instance state, so the new WebView reporting the pushed URL
        // shows the screen restores its history instead of reloading the default page.
        webView = controller.recreate().get().findViewById(R.id.webView1);
        assertEquals("http://example.com/lyrics", webView.getUrl());
    }

    @Test
    public void frameShowsTitleUpArrowWindowColourAndLogsOneScreenView()
    {
        // Clearing first leaves only this setup's logs, so the count of one shows onStart logged a
        // single screen view.
        ShadowLog.clear();
        start();
        ActionBar actionBar = activity.getActionBar();
        assertEquals(string(screen + "_activity_title"), actionBar.getTitle().toString());
        assertTrue((actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // The cast also checks that the window background is a plain colour drawable and not some
        // other kind.
        assertEquals(0xFFFFFFFF, ((ColorDrawable) activity.getWindow().getDecorView().getBackground()).getColor());
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(AndromoActivity.ANALYTICS_TAG);
        assertEquals(1, logs.size());
        assertEquals("screen view: HTML Archive / " + string(screen + "_activity_title"), logs.get(0).msg);
        // AdLoader.loadBanner hides the slot for AdPlacement.NONE.
        assertEquals(View.GONE, activity.findViewById(R.id.contentAdLayout).getVisibility());
    }

    @Test
    public void upGoesToTheParentScreen()
    {
        start();
        // Home is the Up item; for a screen that is not a detail screen, onNavigateUp starts the
        // manifest parent with CLEAR_TOP and then finishes.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        Intent up = nextStarted();
        assertEquals(new ComponentName(activity, Activity000.class), up.getComponent());
        assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void appLinkOpensTheNamedScreenOnItsPage()
    {
        WebViewClient client = start();
        // openAppLink prefixes the host with the package name to get the class, and puts the path
        // into NAVIGATION_PAGE.
        assertTrue(client.shouldOverrideUrlLoading(webView, "andromo://Html108476/page2.html"));
        Intent intent = nextStarted();
        assertEquals(Html108476.class.getName(), intent.getComponent().getClassName());
        assertEquals("/page2.html", intent.getStringExtra(IntentUtils.NAVIGATION_PAGE));

        // Building the target from the started intent checks the receiving side too: the extra
        // becomes a page inside that screen's own asset folder.
        Html108476 opened = Robolectric.buildActivity(Html108476.class, intent).setup().get();
        assertEquals("file:///android_asset/Html108476/page2.html",
                shadowOf((WebView) opened.findViewById(R.id.webView1)).getLastLoadedUrl());

        // A host that resolves to no activity makes openAppLink return false; the link is still
        // consumed, with a failure toast and nothing started.
        assertTrue(client.shouldOverrideUrlLoading(webView, "andromo://NoSuchScreen/page.html"));
        assertNull(nextStarted());
        assertEquals("Failed to open andromo://NoSuchScreen/page.html", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void schemeLinksStartTheirApps()
    {
        WebViewClient client = start();
        // Each row gives the link, the expected action and the expected data. For tel,
        // extractNetworkPortion drops the dashes and everything from the ';' wait character, so
        // "555-1234;ext=9" dials "5551234"; sms and smsto keep the scheme they came with.
        String[][] cases = {
                {"tel:555-1234;ext=9", Intent.ACTION_DIAL, "tel:5551234"},
                {"sms:5551234", Intent.ACTION_SENDTO, "sms:5551234"},
                {"smsto:5551234", Intent.ACTION_SENDTO, "smsto:5551234"},
                {"mailto:fan@example.com", Intent.ACTION_VIEW, "mailto:fan@example.com"},
                {"geo:37.5,127.0", Intent.ACTION_VIEW, "geo:37.5,127.0"},
                {"market://details?id=com.example", Intent.ACTION_VIEW, "market://details?id=com.example"},
                {"vnd.youtube:abc123", Intent.ACTION_VIEW, "vnd.youtube:abc123"},
        };
        for (String[] c : cases)
        {
            assertTrue(c[0], client.shouldOverrideUrlLoading(webView, c[0]));
            Intent intent = nextStarted();
            assertEquals(c[0], c[1], intent.getAction());
            assertEquals(c[0], c[2], intent.getDataString());
        }
        // An http link returns false, so the WebView loads it itself and no activity starts.
        assertFalse(client.shouldOverrideUrlLoading(webView, "http://example.com/page"));
        assertNull(nextStarted());
    }

    @Test
    public void schemeLinkWithNoAppShowsItsToast()
    {
        WebViewClient client = start();
        // With activity checks on, starting an intent that nothing resolves throws
        // ActivityNotFoundException, which is the path that leads to each scheme's toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // Each row gives a link and the string resource its toast uses; sms and vnd.youtube share
        // the generic message.
        String[][] cases = {
                {"tel:5551234", "dialer_not_available"},
                {"sms:5551234", "no_app_found_to_open_url"},
                {"mailto:fan@example.com", "no_email_clients_configured"},
                {"geo:37.5,127.0", "no_app_found_to_open_map_location"},
                {"market://details?id=com.example", "no_app_found_to_open_market_link"},
                {"vnd.youtube:abc123", "no_app_found_to_open_url"},
        };
        for (String[] c : cases)
        {
            assertTrue(c[0], client.shouldOverrideUrlLoading(webView, c[0]));
            assertEquals(c[0], string(c[1]), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void aboutBlankReplaysTheLastLink()
    {
        WebViewClient client = start();
        client.shouldOverrideUrlLoading(webView, "tel:5551234");
        // Discarding the tel intent leaves only the replay for the next check.
        nextStarted();
        assertTrue(client.shouldOverrideUrlLoading(webView, "about:blank"));
        assertEquals("tel:5551234", nextStarted().getDataString());

        // After an http link, about:blank loads that URL in the WebView instead of starting an
        // app, so the screen replays whichever link came last.
        client.shouldOverrideUrlLoading(webView, "http://example.com/page");
        assertTrue(client.shouldOverrideUrlLoading(webView, "about:blank"));
        assertNull(nextStarted());
        assertEquals("http://example.com/page", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void nullOrEmptyUrlIsConsumedAndNotLoaded()
    {
        WebViewClient client = start();
        String shown = shadowOf(webView).getLastLoadedUrl();
        // The cast picks the String overload; null and "" both return true, load nothing and start
        // nothing.
        assertTrue(client.shouldOverrideUrlLoading(webView, (String) null));
        assertTrue(client.shouldOverrideUrlLoading(webView, ""));
        assertEquals(shown, shadowOf(webView).getLastLoadedUrl());
        assertNull(nextStarted());
    }

    @Test
    public void failedLoadOfTheCurrentPageShowsTheDialogAndRetryReloads()
    {
        WebViewClient client = start();
        String page = "http://example.com/lyrics";
        // onPageStarted records the current URL, and only an error for that same URL replaces the
        // page with about:blank and raises the dialog.
        client.onPageStarted(webView, page, null);
        client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "no network", page);
        assertEquals("about:blank", shadowOf(webView).getLastLoadedUrl());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No Internet connection", shadowOf(dialog).getTitle().toString());
        assertEquals("Please check your connection and try again.", shadowOf(dialog).getMessage().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets anything the Retry click posted run before the loaded URL is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(page, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void failedLoadOfAnotherUrlShowsNothing()
    {
        WebViewClient client = start();
        client.onPageStarted(webView, "http://example.com/lyrics", null);
        // The failing URL differs from the started page, as for an image, so the default page
        // stays and no dialog appears.
        client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "no network", "http://example.com/image.png");
        assertEquals(string(screen + "_webview_content"), shadowOf(webView).getLastLoadedUrl());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void refreshShowsLoadingAndReloadsTheCurrentUrl()
    {
        WebViewClient client = start();
        // The PopupMenu only supplies a Menu to fill through onCreateOptionsMenu, so the refresh
        // item can be inspected.
        Menu menu = new PopupMenu(activity, webView).getMenu();
        activity.onCreateOptionsMenu(menu);
        MenuItem refresh = menu.findItem(R.id.refresh);
        client.onPageStarted(webView, "http://example.com/lyrics", null);
        // While a page loads, refresh shows a ProgressBar action view; onPageFinished removes it.
        assertTrue(refresh.getActionView() instanceof ProgressBar);
        client.onPageFinished(webView, "http://example.com/lyrics");
        assertNull(refresh.getActionView());

        // Loading about:blank changes the last loaded URL, so the refresh click has to load the
        // lyrics URL again for the assertion to pass.
        webView.loadUrl("about:blank");
        assertTrue(shadowOf(activity).clickMenuItem(R.id.refresh));
        assertEquals("http://example.com/lyrics", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void backWalksThePageHistoryFirst()
    {
        start();
        // Two history entries let the WebView go back, so Back calls goBack once and the activity
        // stays open.
        shadowOf(webView).pushEntryToHistory(string(screen + "_webview_content"));
        shadowOf(webView).pushEntryToHistory("file:///android_asset/" + screen + "/page2.html");
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        // After the render process is gone the WebView is dropped, and Back goes to the activity.
        shadowOf(webView).getWebViewClient().onRenderProcessGone(webView, null);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // The count stays at 1: once the WebView is dropped, Back no longer calls goBack on it.
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
    }

    @Test
    public void downloadGoesToAnAppForItsTypeElseToABrowser()
    {
        start();
        String url = "http://example.com/song.mp3";
        // Activity checks are off at first, so the intent with URL and MIME type starts as it is.
        shadowOf(webView).getDownloadListener().onDownloadStart(url, "agent", "attachment", "audio/mpeg", 100);
        Intent intent = nextStarted();
        assertEquals(url, intent.getDataString());
        assertEquals("audio/mpeg", intent.getType());

        // With checks on and only a browser that handles http views, nothing takes audio/mpeg, so
        // the screen falls back to an intent with the URL and no type.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        // Implicit startActivity resolves only activities whose filter has the DEFAULT category.
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packageManager.addActivityIfNotPresent(browser);
        packageManager.addIntentFilterForActivity(browser, web);
        shadowOf(webView).getDownloadListener().onDownloadStart(url, "agent", "attachment", "audio/mpeg", 100);
        intent = nextStarted();
        assertEquals(url, intent.getDataString());
        assertNull(intent.getType());
    }

    @Test
    public void geolocationIsDeniedWhileOffAndAPendingPromptTakesThePermissionResult() throws Exception
    {
        start();
        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
        Boolean[] answer = new Boolean[1];
        GeolocationPermissions.Callback callback = (origin, allow, retain) -> answer[0] = allow;
        // While geolocationEnabled is false the prompt is refused at once and no permission is
        // requested.
        chrome.onGeolocationPermissionsShowPrompt("http://example.com", callback);
        assertEquals(Boolean.FALSE, answer[0]);
        assertNull(shadowOf(activity).getLastRequestedPermission());

        // The private flag is set through reflection, so the field name must match the screen
        // class.
        java.lang.reflect.Field enabled = screenClass.getDeclaredField("geolocationEnabled");
        enabled.setAccessible(true);
        enabled.setBoolean(activity, true);
        answer[0] = null;
        chrome.onGeolocationPermissionsShowPrompt("http://example.com", callback);
        // With the flag on, the callback is held unanswered and permission request code 1 goes
        // out; granting both location permissions answers it with true.
        assertNull(answer[0]);
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(1,
                new String[] {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(Boolean.TRUE, answer[0]);
    }

    @Test
    @SuppressWarnings("deprecation")
    public void databaseQuotaIsDoubled()
    {
        start();
        long[] quota = new long[1];
        // The quota is 0 and the estimated size is 5000, and the updater gets 10000, twice the
        // estimated size.
        shadowOf(webView).getWebChromeClient().onExceededDatabaseQuota("http://example.com", "db", 0, 5000, 0, q -> quota[0] = q);
        assertEquals(10000, quota[0]);
    }
}
