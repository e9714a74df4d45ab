/*
 * Shows one WebView screen that loads bundled or remote pages and sends link taps either into the
 * WebView or out to other apps. onCreate sets up the WebView and picks the first page: a
 * navigation extra added to the asset path, else saved state, else the URL string resource.
 * PageWebViewClient keeps currentUrl and lastUrl, drives the refresh item's spinner, and turns a
 * failed load of the current page into about:blank plus a retry dialog. ChromeClient and
 * onRequestPermissionsResult share geoCallback and geoOrigin to answer a geolocation prompt across
 * the runtime permission request. The lifecycle methods pause, resume and destroy the WebView and
 * cookie syncing, and the resumed flag decides whether the error dialog may be shown.
 */
package com.garnezo.momolandlyrics;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.garnezo.momolandlyrics.ads.AdPlacement;

import java.lang.reflect.InvocationTargetException;

public class Html108509 extends AndromoActivity
{
    /**
     * Both location permissions are requested together under request code 1, and
     * onRequestPermissionsResult allows geolocation only when every returned result is granted.
     */
    private static String[] locationPermissions = { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION };
    /**
     * Static, so one checker serves every instance of this activity.
     */
    private static AndromoActivity.ReachabilityChecker reachabilityChecker = new AndromoActivity.ReachabilityChecker();
    /**
     * Set to null in onDestroy and after a renderer crash, so onKeyDown, onSaveInstanceState,
     * onOptionsItemSelected and invokeWebViewMethod check it before use.
     */
    WebView webView;
    /**
     * -1 means not yet resolved; onCreate looks the theme up only while it still holds -1.
     */
    int themeResId = -1;
    private int startupCode = -1;
    /**
     * While false, sms and smsto links go to startAppIntent and handleUrl skips its
     * external-browser branch.
     */
    private boolean openExternally = false;
    /**
     * Null until onCreateOptionsMenu runs, which is why updateRefreshItem and onPageFinished check
     * it first.
     */
    MenuItem refreshItem;
    /**
     * True from onPageStarted to onPageFinished, so a menu built in the middle of a load can show
     * the spinner straight away.
     */
    private boolean pageLoading = false;
    /**
     * Last URL reported by onPageStarted other than about:blank; refresh and the retry button
     * reload it, and handleLoadError compares failures against it.
     */
    private String currentUrl;
    /**
     * True between onResume and onPause; the no-connection dialog is shown only while it is true.
     */
    private boolean resumed;
    /**
     * While false, onCreate leaves WebView geolocation off and ChromeClient denies every location
     * prompt.
     */
    private boolean geolocationEnabled = false;
    /**
     * One switch drives five zoom and viewport settings in onCreate.
     */
    private boolean zoomEnabled = true;
    /**
     * Holds the pending location prompt while the permission request or rationale dialog is open;
     * onRequestPermissionsResult answers it and clears both fields.
     */
    private GeolocationPermissions.Callback geoCallback = null;
    private String geoOrigin = null;

    @Override
    protected boolean isParentReachable()
    {
        return reachabilityChecker.isReachable(this, "material");
    }

    @Override
    public String[] getParentClassNamesArray()
    {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getActivityTitleForAnalytics()
    {
        return getString(R.string.Html108509_activity_title);
    }

    @Override
    protected boolean isToolbarEnabled()
    {
        return true;
    }

    @Override
    protected boolean isDetailActivity()
    {
        return false;
    }

    @Override
    protected boolean getHandleCustomWindowColor()
    {
        return false;
    }

    @Override
    protected String getActivityTypeForAnalytics()
    {
        return "HTML Archive";
    }

    /**
     * The layout must contain webView1 and contentAdLayout, which onCreate and onDelayedAdLoad
     * look up by id.
     */
    @Override
    protected void setContentView()
    {
        setContentView(R.layout.webview_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (themeResId == -1)
            themeResId = ThemeUtils.getThemeResId(this);

        setToolbarTitle(R.string.Html108509_activity_title);

        // The sync manager must exist before onPageFinished, onPause and onResume call
        // CookieSyncManager.getInstance().
        CookieSyncManager.createInstance(this);

        this.webView = findViewById(R.id.webView1);
        webView.setWebChromeClient(new ChromeClient());

        if (geolocationEnabled)
            webView.getSettings().setGeolocationEnabled(true);

        webView.setWebViewClient(new PageWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // The database path is the app's private databases directory, built from the package name.
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true);
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().setAcceptFileSchemeCookies(true);
        // Mixed content mode and third-party cookie settings are only set from API 21 up.
        if (Build.VERSION.SDK_INT >= 21)
        {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
        if (Build.VERSION.SDK_INT > 7)
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        // Pinch zoom stays available while the on-screen zoom buttons are hidden.
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);

        // Downloads are handed to another app as a VIEW intent carrying the URL and MIME type; if
        // no app accepts it, the URL is opened in a browser.
        webView.setDownloadListener(new DownloadListener() {
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength)
            {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(url), mimetype);
                try
                {
                    startActivity(intent);
                }
                catch (ActivityNotFoundException e)
                {
                    IntentUtils.openInBrowser(webView.getContext(), url);
                }
            }
        });

        // getStringExtra can return null, so both null and empty fall through to the saved-state
        // branch.
        String navPage = "";
        Intent intent = getIntent();
        if (intent != null)
            navPage = intent.getStringExtra("com.garnezo.momolandlyrics.NAVIGATION_PAGE");

        if (navPage != null && !navPage.equals(""))
        {
            String navUrl = "file:///android_asset/Html108509" + navPage;
            webView.loadUrl(navUrl);
        }
        else
        {
            // restore the saved page state if there is one
            if (savedInstanceState != null)
            {
                // Saved state is restored only when there is no navigation extra, so an explicit
                // page wins over restored history.
                webView.restoreState(savedInstanceState);
            }
            else
            {
                webView.loadUrl(this.getString(R.string.Html108509_webview_content));
            }
        }

        // onDelayedAdLoad repeats this same banner request.
        AdLoader.loadBanner(this,
                findViewById(R.id.contentAdLayout),
                AdPlacement.NONE);
    }

    /**
     * lastUrl records the most recent URL that handleUrl or one of its helpers dealt with; the
     * about:blank branch of handleUrl retries it.
     */
    class PageWebViewClient extends WebViewClient {
        String lastUrl = "";

        /**
         * Destroys the activity's webView field rather than the view argument and nulls it, so the
         * null checks in onKeyDown, onSaveInstanceState, onDestroy and invokeWebViewMethod skip it
         * afterwards.
         */
        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            // Workaround for Android WebView crashes.
            // Returning true tells the system the app handled the renderer crash.
            if (webView != null)
            {
                webView.destroy();
                webView = null;
            }

            return true;
        }

        private void handleLoadError(final WebView webView, final String failingUrl) {
            if (currentUrl != null && currentUrl.equals(failingUrl)) {
                // automatically navigate to about:blank - otherwise can't navigate away from this page
                webView.loadUrl("about:blank");

                if (resumed && !isFinishing()) {
                    AlertDialog dialog = new AlertDialog.Builder(Html108509.this)
                            .setTitle("No Internet connection")
                            .setMessage("Please check your connection and try again.")
                            .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // currentUrl still holds the failed page because onPageStarted
                                    // ignores about:blank.
                                    if (currentUrl != null)
                                        webView.loadUrl(currentUrl);
                                }
                            })
                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create();

                    dialog.show();
                }
            }
        }

        @Override
        public void onPageStarted(WebView view, String aUrl, Bitmap favicon)
        {
            // Leaving about:blank out keeps currentUrl on the failed page, so refresh and retry
            // target it and not the blank fallback.
            if (!aUrl.equals("about:blank"))
                currentUrl = aUrl;
            pageLoading = true;
            updateRefreshItem();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
        {
            handleLoadError(view, failingUrl);
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error)
        {
            // Passes the request URL as a string so handleLoadError compares it with currentUrl in
            // the same way as the older overload.
            handleLoadError(view, request.getUrl().toString());
        }

        @Override
        public void onPageFinished(WebView view, String url)
        {
            pageLoading = false;
            // Removing the action view takes the spinner off the refresh item that
            // updateRefreshItem set.
            if (refreshItem != null)
                MenuItemCompat.setActionView(refreshItem, null);
            // Cookies are written to storage after every finished page.
            CookieSyncManager.getInstance().sync();
            // Once the blank fallback finishes, its history is cleared, so canGoBack is false and
            // the back key in onKeyDown leaves the activity instead of returning to the failed
            // page.
            if (url.equals("about:blank"))
                view.clearHistory();
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url)
        {
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public void onLoadResource(WebView view, String url)
        {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            // A null or empty URL is only recorded in lastUrl, and returning true keeps the
            // WebView from loading anything.
            if (url != null && !url.equals("")) {
                return handleUrl(view, Uri.parse(url));
            } else {
                lastUrl = url;
            }
            return true;
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
        {
            // This overload has no empty check and delegates straight to handleUrl.
            return handleUrl(view, request.getUrl());
        }

        /**
         * Records the URI in lastUrl before trying, returns true when an activity starts and false
         * on any exception, and shows the toast only for a nonzero resource id; the callers in
         * handleUrl ignore the result.
         */
        private boolean startActivityForAction(String aAction, Uri aUri, int aToastResId)
        {
            lastUrl = aUri.toString();
            try
            {
                Intent intent = new Intent(aAction, aUri);
                startActivity(intent);
                return true;
            }
            catch (Exception e)
            {
                if (aToastResId != 0)
                    Toast.makeText(getApplicationContext(), aToastResId, Toast.LENGTH_SHORT).show();
            }
            return false;
        }

        /**
         * Same pattern as startActivityForAction, but the intent comes from
         * IntentUtils.createSmsIntent and a failure always shows the generic no-app toast.
         */
        private boolean startAppIntent(Uri aUri, String aScheme)
        {
            lastUrl = aUri.toString();
            try
            {
                Intent intent = IntentUtils.createSmsIntent(aUri, aScheme);
                startActivity(intent);
                return true;
            }
            catch (Exception e)
            {
                Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
            }
            return false;
        }

        /**
         * Returns what shouldOverrideUrlLoading needs: true means the link was handled here and
         * the WebView stays put, false lets the WebView load it. Checks run in order: app links,
         * the fixed schemes, the external-browser branch, the asset webkit directory, about:blank,
         * then a plain internal load.
         */
        private boolean handleUrl(WebView view, Uri uri)
        {
            String scheme = uri.getScheme();
            String url = uri.toString();

            if (UrlUtils.isAppLink(uri))
            {
                // A failed app link still returns true after the toast, so the WebView never tries
                // to load it.
                if (!IntentUtils.openAppLink(Html108509.this, uri))
                {
                    Toast.makeText(getApplicationContext(),
                            getString(R.string.failed_to_open_url, UrlUtils.getDisplayUrl(uri)),
                            Toast.LENGTH_SHORT).show();
                }
                lastUrl = uri.toString();
                return true;
            }
            else if ("tel".equals(scheme))
            {
                // The tel URI becomes a dial URI, and ACTION_DIAL opens the dialer without placing
                // the call.
                Uri newUri = IntentFactory.prepareUri(UrlUtils.getDialUri(uri), 5432);
                startActivityForAction(Intent.ACTION_DIAL, newUri, R.string.dialer_not_available);
                return true;
            }
            else if (!openExternally && ("sms".equals(scheme) || "smsto".equals(scheme)))
            {
                Uri newUri = IntentFactory.prepareUri(uri, 5432);
                startAppIntent(newUri, scheme);
                return true;
            }
            else if ("mailto".equals(scheme))
            {
                Uri newUri = IntentFactory.prepareUri(uri, 5418);
                startActivityForAction(Intent.ACTION_VIEW, newUri, R.string.no_email_clients_configured);
                return true;
            }
            else if ("geo".equals(scheme))
            {
                Uri newUri = IntentFactory.prepareUri(uri, 5418);
                startActivityForAction(Intent.ACTION_VIEW, newUri, R.string.no_app_found_to_open_map_location);
                return true;
            }
            else if ("market".equals(scheme))
            {
                Uri newUri = IntentFactory.prepareUri(uri, 5432);
                startActivityForAction(Intent.ACTION_VIEW, newUri, R.string.no_app_found_to_open_market_link);
                return true;
            }
            else if ("vnd.youtube".equals(scheme))
            {
                Uri newUri = IntentFactory.prepareUri(uri, 5383);
                startActivityForAction(Intent.ACTION_VIEW, newUri, R.string.no_app_found_to_open_url);
                return true;
            }
            // Every URL except those UrlUtils.shouldLoadInternally accepts is converted and opened
            // in a browser.
            if (openExternally)
            {
                String newUrl = null;
                Uri newUri = null;
                try
                {
                    if (UrlUtils.shouldLoadInternally(uri))
                    {
                        lastUrl = url;
                        return false;
                    }

                    newUri = IntentFactory.toExternalUri(uri);
                    newUrl = newUri.toString();
                    try
                    {
                        // If no browser is found, the toast is shown, but newUrl is still recorded
                        // and true returned.
                        IntentUtils.openInBrowser(view.getContext(), newUrl);
                    }
                    catch (ActivityNotFoundException e)
                    {
                        Toast.makeText(getApplicationContext(),
                                R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }
                    lastUrl = newUrl;
                    return true;
                }
                catch (Exception e)
                {
                    // The message names the most useful URL: the formatted original if it could
                    // load internally, else the converted URI if one was built, else the original.
                    String msg;
                    if (UrlUtils.shouldLoadInternally(uri))
                    {
                        msg = getString(R.string.failed_to_open_url, UrlUtils.formatDisplayUrl(UrlUtils.getDisplayUrl(uri)));
                        lastUrl = url;
                    }
                    else if (newUri != null)
                    {
                        msg = getString(R.string.failed_to_open_url, UrlUtils.getDisplayUrl(newUri));
                        lastUrl = newUrl;
                    }
                    else
                    {
                        msg = getString(R.string.failed_to_open_url, UrlUtils.getDisplayUrl(uri));
                        lastUrl = url;
                    }
                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                    return true;
                }
            }
            else if ("file:///android_asset/webkit/".equals(url))
            {
                return false;
            }
            else if ("about:blank".equalsIgnoreCase(url))
            {
                // retry the last requested URL, handing special schemes to their apps again
                Uri lastUri = Uri.parse(lastUrl);
                // lastUrl was set by the previous handled link, so a tel:123 tap followed by an
                // about:blank navigation sends tel:123 back through handleUrl to the dialer.
                String lastScheme = lastUri != null ? lastUri.getScheme() : "";
                boolean special = false;
                if ("andromo".equals(lastScheme) ||
                        "tel".equals(lastScheme) ||
                        "mailto".equals(lastScheme) ||
                        "geo".equals(lastScheme) ||
                        "market".equals(lastScheme) ||
                        "vnd.youtube".equals(lastScheme) ||
                        "sms".equals(lastScheme) ||
                        "smsto".equals(lastScheme))
                {
                    special = true;
                }

                if (special)
                    handleUrl(view, lastUri);
                else
                    view.loadUrl(lastUrl);
                return true;
            }

            // Any other URL loads inside the WebView and becomes the new lastUrl.
            lastUrl = url;
            return false;
        }
    }

    class ChromeClient extends WebChromeClient {
        /**
         * The new quota depends only on estimatedSize, so an estimate of 5 MB grants 10 MB
         * whatever currentQuota or totalUsedQuota is.
         */
        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // Be cheeky and double that quota!
            quotaUpdater.updateQuota(estimatedSize * 2);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            if (geolocationEnabled) {
                if (ContextCompat.checkSelfPermission(Html108509.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(Html108509.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    // Permissions are already granted, so the origin is allowed at once; retain is
                    // false, so the WebView asks again on the next prompt.
                    callback.invoke(origin, true, false);
                }
                else {
                    // The prompt is stored for onRequestPermissionsResult or the dialog listeners;
                    // a newer prompt overwrites one still pending.
                    geoCallback = callback;
                    geoOrigin = origin;
                    // With no rationale needed, the system request goes out directly; otherwise an
                    // explanation dialog comes first, where OK sends the request and Cancel or
                    // dismissing denies.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(Html108509.this, Manifest.permission.ACCESS_FINE_LOCATION) &&
                            !ActivityCompat.shouldShowRequestPermissionRationale(Html108509.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        ActivityCompat.requestPermissions(Html108509.this, locationPermissions, 1);
                    } else {
                        String text = getString(R.string.location_permission_request);
                        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        ActivityCompat.requestPermissions(Html108509.this, locationPermissions, 1);
                                        break;
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        // Answers from the stored fields, so it replies to the
                                        // latest prompt kept by
                                        // onGeolocationPermissionsShowPrompt.
                                        geoCallback.invoke(geoOrigin, false, false);
                                        break;
                                }
                            }
                        };
                        DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                geoCallback.invoke(geoOrigin, false, false);
                            }
                        };
                        new AlertDialog.Builder(Html108509.this).setMessage(text).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).setOnCancelListener(cancelListener).create().show();
                    }
                }
            }
            else {
                callback.invoke(origin, false, false);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 1 matches both requestPermissions calls in ChromeClient, and a stored prompt is
        // required; anything else goes to the superclass.
        if (requestCode == 1 && geoCallback != null && geoOrigin != null) {
            // an empty result counts as denied
            boolean allowed = grantResults.length > 0;
            if (grantResults.length > 0) {
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        // The first result that is not granted denies the whole request: [GRANTED,
                        // DENIED] gives false.
                        allowed = false;
                        break;
                    }
                }
            }
            geoCallback.invoke(geoOrigin, allowed, false);
            // Clearing the fields sends any later code 1 result with no prompt pending to the
            // superclass.
            geoCallback = null;
            geoOrigin = null;
        }
        else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Swaps in the progress layout as the refresh item's action view; onPageFinished puts the
     * plain item back.
     */
    protected final void updateRefreshItem()
    {
        if (refreshItem != null)
        {
            MenuItemCompat.setActionView(refreshItem, R.layout.refresh_progress);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back moves through web history first, and only when there is none does default handling
        // run.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack())
        {
            webView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.webview_options_menu, menu);
        // If a load is already running when the menu is built, the spinner appears at once.
        refreshItem = menu.findItem(R.id.refresh);
        if (pageLoading)
            updateRefreshItem();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Writes the WebView state into the same bundle that onCreate restores from.
        if (webView != null)
            webView.saveState(outState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.refresh)
        {
            if (webView != null) {
                // Loading currentUrl rather than reloading means refresh after the blank error
                // fallback retries the failed page, not about:blank.
                if (currentUrl != null)
                    webView.loadUrl(currentUrl);
                else
                    webView.reload();
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause()
    {
        super.onPause();

        // WebView.onPause is called by name through invokeWebViewMethod.
        invokeWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
        // Clearing resumed stops handleLoadError from showing its dialog while the activity is in
        // the background.
        resumed = false;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (webView != null)
        {
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        invokeWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
        resumed = true;
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        // Makes the same banner request as onCreate.
        AdLoader.loadBanner(this,
                findViewById(R.id.contentAdLayout),
                AdPlacement.NONE);
    }

    /**
     * Looks up a public no-argument WebView method by name and calls it; a missing method or a
     * failure in the call is ignored, and nothing happens when webView is null.
     */
    private void invokeWebViewMethod(String methodName)
    {
        if (webView != null) {
            try {
                WebView.class.getMethod(methodName).invoke(webView);
            } catch (NoSuchMethodException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
        }
    }

}
