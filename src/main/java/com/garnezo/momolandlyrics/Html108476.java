/*
 * Shows one bundled HTML archive in a WebView inside a toolbar activity, picking the first page
 * from an intent extra, saved state or a string resource. The nested PageClient routes each
 * navigation: some schemes are handed to other apps through intents, other URLs stay in the
 * WebView, and a failed load of the current page is replaced by a blank page and a retry dialog.
 * ChromeClient answers database quota and geolocation prompts, parking a geolocation callback in
 * pendingGeoCallback and pendingGeoOrigin until the rationale dialog or onRequestPermissionsResult
 * answers it. Lifecycle methods pause and resume the WebView and cookie syncing and keep the
 * resumed flag that gates dialogs, while the refresh menu item shows a spinner from onPageStarted
 * until onPageFinished.
 */
package com.garnezo.momolandlyrics;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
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
import android.widget.LinearLayout;
import android.widget.Toast;
import com.garnezo.momolandlyrics.ads.AdPlacement;

import java.lang.reflect.InvocationTargetException;

public class Html108476 extends AndromoActivity {
    /**
     * Static, so one checker is shared by every instance of this activity; isParentReachable asks
     * it with the key "material".
     */
    private static AndromoActivity.ReachabilityChecker parentChecker = new AndromoActivity.ReachabilityChecker();
    /**
     * -1 means no theme has been resolved yet; onCreate fills it from ThemeUtils only while it
     * still holds -1.
     */
    int themeResId = -1;
    private int initialStatus = -1;
    WebView webView;
    /**
     * The last URL whose load started, excluding about:blank. showConnectionError uses it to tell
     * a failure of the visible page from other failures, and Retry and Refresh reload it.
     */
    private String currentUrl;
    /**
     * When true, sms and smsto links skip their own branch, and any URL that
     * UrlUtils.shouldLoadInternally rejects is converted and opened in a browser.
     */
    private boolean openExternally = false;
    /**
     * True only between onResume and onPause; showConnectionError builds its dialog only while
     * this is true.
     */
    private boolean resumed;
    /**
     * Set from onPageStarted until onPageFinished, so a menu created in the middle of a load can
     * still show the spinner.
     */
    private boolean isPageLoading = false;
    /**
     * Null until onCreateOptionsMenu runs, so every use checks for null first.
     */
    MenuItem refreshItem;
    /**
     * Gates both the WebView geolocation setting and ChromeClient's prompt handling; when false,
     * every origin is refused.
     */
    private boolean geolocationEnabled = false;
    /**
     * Both permissions are requested together with request code 1, which
     * onRequestPermissionsResult matches.
     */
    private static String[] locationPermissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    private boolean zoomEnabled = true;
    /**
     * Holds the WebView's callback while a rationale or system permission dialog is open;
     * onRequestPermissionsResult answers it and then clears both fields.
     */
    private GeolocationPermissions.Callback pendingGeoCallback = null;
    private String pendingGeoOrigin = null;

    @Override
    protected boolean isParentReachable() {
        return parentChecker.isReachable(this, "material");
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "HTML Archive";
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Html108476_activity_title);
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.webview_main);
    }

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resolves the theme only when none was set before onCreate.
        if (themeResId == -1) {
            themeResId = ThemeUtils.getThemeResId(this);
        }
        setToolbarTitle(R.string.Html108476_activity_title);

        // The sync manager must exist before onResume, onPause and onPageFinished call
        // CookieSyncManager.getInstance().
        CookieSyncManager.createInstance(this);

        webView = findViewById(R.id.webView1);
        webView.setWebChromeClient(new ChromeClient());

        if (geolocationEnabled) {
            webView.getSettings().setGeolocationEnabled(true);
        }

        // PageClient is installed before any load, so even the first page passes through its URL
        // routing and error handling.
        webView.setWebViewClient(new PageClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);

        // The database path is built from the package name, so it sits under the app's own data
        // folder.
        webView.getSettings().setDatabasePath("/data/data/" + this.getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true);

        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().setAcceptFileSchemeCookies(true);
        // Mixed content mode and third-party cookies were added in API 21, so they are set only on
        // such devices.
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

        if (android.os.Build.VERSION.SDK_INT > 7) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }
        // zoomEnabled drives the five zoom and viewport settings together; on-screen zoom buttons
        // are always hidden, so zoom works by pinching only.
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);

        // A download is handed to another app as ACTION_VIEW with its MIME type; if no app accepts
        // that type, the URL opens in a browser instead.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri uri = Uri.parse(url);
                intent.setDataAndType(uri, mimetype);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    IntentUtils.openInBrowser(webView.getContext(), url);
                }
            }
        });

        // getStringExtra returns null when the extra is absent, so the check below tests for both
        // null and empty.
        String navUrl = "";

        Intent intent = getIntent();
        if (intent != null) {
            navUrl = intent.getStringExtra("com.garnezo.momolandlyrics.NAVIGATION_PAGE");
        }

        if (navUrl != null && !navUrl.equals("")) {
            String loadUrl = "file:///android_asset/Html108476" + navUrl;
            webView.loadUrl(loadUrl);
        } else if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
        } else {
            webView.loadUrl(getString(R.string.Html108476_webview_content));
        }

        // Display the banner ad.
        LinearLayout contentLayout = findViewById(R.id.contentAdLayout);
        // The banner goes into contentAdLayout; onDelayedAdLoad loads into the same layout again.
        AdLoader.loadBanner(this, contentLayout, AdPlacement.NONE);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The WebView history goes into the same bundle that onCreate later passes to
        // restoreState; webView may be null after a renderer crash.
        super.onSaveInstanceState(outState);
        if (webView != null) {
            webView.saveState(outState);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1 with a parked callback is handled here; any other result goes to the
        // base activity.
        if (requestCode == 1 && pendingGeoCallback != null && pendingGeoOrigin != null) {
            boolean allowed = true;
            // Access is allowed only when results exist and all are granted. Example: fine
            // granted, coarse denied gives [GRANTED, DENIED], so allowed becomes false; an empty
            // array, as from an interrupted request, also counts as a refusal.
            if (grantResults.length > 0) {
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        allowed = false;
                        break;
                    }
                }
            } else {
                allowed = false;
            }
            // The last argument false tells the WebView not to remember the decision, so the
            // origin asks again next time; clearing the fields keeps a later result from reusing
            // this callback.
            pendingGeoCallback.invoke(pendingGeoOrigin, allowed, false);
            pendingGeoCallback = null;
            pendingGeoOrigin = null;
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    final class ChromeClient extends WebChromeClient {
        @Override
        @SuppressWarnings("deprecation")
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // The quota is raised to twice the estimated size, e.g. an estimate of 5 MB gives a 10
            // MB quota.
            quotaUpdater.updateQuota(estimatedSize * 2);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, GeolocationPermissions.Callback callback) {
            if (geolocationEnabled) {
                int locationPermission = PackageManager.PERMISSION_GRANTED;
                int coarseLocationPermission = PackageManager.PERMISSION_GRANTED;
                // Access is given without asking only when both the fine and the coarse permission
                // are already held.
                if (android.support.v4.content.ContextCompat.checkSelfPermission(Html108476.this,
                        Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    locationPermission = PackageManager.PERMISSION_DENIED;
                }
                if (android.support.v4.content.ContextCompat.checkSelfPermission(Html108476.this,
                        Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    coarseLocationPermission = PackageManager.PERMISSION_DENIED;
                }

                if (locationPermission == PackageManager.PERMISSION_GRANTED && coarseLocationPermission == PackageManager.PERMISSION_GRANTED) {
                    // permission is already granted, allow request without user input
                    callback.invoke(origin, true, false);
                } else {
                    // The callback is parked before any dialog opens, since the dialog listeners
                    // and onRequestPermissionsResult both answer it through these fields.
                    pendingGeoCallback = callback;
                    pendingGeoOrigin = origin;
                    // A rationale is shown if either permission calls for one.
                    boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(Html108476.this, Manifest.permission.ACCESS_FINE_LOCATION) ||
                            ActivityCompat.shouldShowRequestPermissionRationale(Html108476.this, Manifest.permission.ACCESS_COARSE_LOCATION);

                    if (showRationale) {
                        String locationRequest = getString(R.string.location_permission_request);
                        final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Both buttons share this listener, so the button is told apart by
                                // which.
                                switch (which) {
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        // the user has denied the request, disable access
                                        // (the pending callback is not cleared)
                                        pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
                                        break;

                                    case DialogInterface.BUTTON_POSITIVE:
                                        // if the user OKs the prompt, request both the fine location and coarse location permissions
                                        ActivityCompat.requestPermissions(Html108476.this, locationPermissions, 1);
                                        break;
                                }
                            }
                        };
                        // Dismissing the dialog with back or a tap outside counts as a refusal.
                        DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                // disable geolocation access, but don't clear the pending callback
                                pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
                            }
                        };

                        new android.app.AlertDialog.Builder(Html108476.this).

                                setMessage(locationRequest).

                                setPositiveButton(android.R.string.ok, listener).

                                setNegativeButton(android.R.string.cancel, listener).

                                setOnCancelListener(cancelListener).

                                create().

                                show();
                    } else {
                        // no rationale needed, request the permissions directly
                        ActivityCompat.requestPermissions(Html108476.this, locationPermissions, 1);
                    }

                }
            } else {
                // With geolocation disabled, every origin is refused without asking the user.
                callback.invoke(origin, false, false);
            }
        }
    }

    /**
     * Routes every navigation and page event; lastLoadedUrl remembers where the last navigation
     * went so an about:blank load can return there.
     */
    final class PageClient extends WebViewClient {

        /**
         * Starts empty and is updated on most routes through handleUrlOverride, launchIntent and
         * launchUriIntent.
         */
        String lastLoadedUrl = "";

        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            // After a renderer crash the WebView cannot be used, so it is destroyed and the field
            // nulled; returning true tells the system the crash was handled so the app process is
            // not killed. The other uses of webView check for null.
            if (webView != null) {
                webView.destroy();
                webView = null;
            }
            return true;
        }

        /**
         * Shows an error message for connection problems
         * @param view the WebView
         * @param failingUrl the URL that failed to load
         */
        private void showConnectionError(final WebView view, String failingUrl) {
            // Failures for other URLs, such as subresources, are ignored. The failing page is
            // swapped for about:blank, which onPageStarted does not record, so currentUrl still
            // holds the failing URL for Retry.
            if (currentUrl != null && currentUrl.equals(failingUrl)) {
                // if the failed url was the most recently loaded page, then show
                // the error message so the user knows something's wrong
                view.loadUrl("about:blank");
                if (!resumed) {
                    // if the current activity is not resumed, we can't show a foreground dialog
                    return;
                }
                // A dialog built for a finishing activity could not be shown, so nothing is built.
                if (isFinishing()) {
                    return;
                }

                android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(Html108476.this);
                dialog.setTitle("No Internet connection");
                dialog.setMessage("Please check your connection and try again.");
                // Retry reloads currentUrl, which still names the page that failed.
                dialog.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (currentUrl != null) {
                            view.loadUrl(currentUrl);
                        }
                    }
                });
                dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialog.create().show();

            }

        }

        @Override
        public void onLoadResource (WebView view, String url) {
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // about:blank is not recorded, so after an error currentUrl keeps the real page for
            // Retry and Refresh.
            if (!url.equals("about:blank")) {
                currentUrl = url;
            }
            isPageLoading = true;
            // Puts the spinner on the refresh item if the menu already exists.
            showRefreshProgress();
        }

        @Override
        public void onPageFinished (WebView view, String url) {
            isPageLoading = false;
            if (refreshItem != null) {
                // Removing the action view brings back the plain refresh icon.
                android.support.v4.view.MenuItemCompat.setActionView(refreshItem, null);
            }
            // Writes cookies to storage after each page finishes.
            CookieSyncManager.getInstance().sync();
            // Clearing history on the blank error page leaves canGoBack false, so the back key
            // then goes to the activity.
            if (url.equals("about:blank")) {
                view.clearHistory();
            }
        }

        @Override
        public void onReceivedError (WebView view, int errorCode, String description, String failingUrl) {
            // Older form of the error callback; both forms go to showConnectionError.
            showConnectionError(view, failingUrl);
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // On API 24 and up this form also reports subresource errors, which
            // showConnectionError filters out by comparing with currentUrl.
            showConnectionError(view, request.getUrl().toString());
        }

        /** Intercepts URLs and can return a custom response instead of the requested resource */
        @Override
        public WebResourceResponse shouldInterceptRequest (WebView view, String url) {

            // Passes every request through; the base class returns null, so the WebView loads the
            // resource as usual.
            return super.shouldInterceptRequest(view, url);
        }

        /** Intercepts URLs and allows the app to load them instead of WebView */
        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, String url) {
            // A null or empty URL is consumed so the WebView loads nothing.
            if (url == null || url.equals("")) {
                lastLoadedUrl = url;
                return true;
            }
            Uri uri = Uri.parse(url);
            return handleUrlOverride(view, uri);

        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

            Uri uri = request.getUrl();

            // The API 24 form reaches the same routing as the string form.
            return handleUrlOverride(view, uri);
        }

        /**
         * Returns true when the app has dealt with the URI and the WebView must not load it, false
         * to let the WebView load it. Checks run in order: app links, then fixed schemes, then
         * external mode, then the asset and about:blank special cases.
         */
        private boolean handleUrlOverride(WebView view, Uri uri) {
            String scheme = uri.getScheme();
            String url = uri.toString();

            if (UrlUtils.isAppLink(uri)) {
                // A failed app link shows a toast, but the URI is still recorded and consumed.
                if (!IntentUtils.openAppLink(Html108476.this, uri)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UrlUtils.getDisplayUrl(uri)),
                            Toast.LENGTH_SHORT).show();
                }
                lastLoadedUrl = uri.toString();
                return true;
            }

            // getDialUri converts the tel link and IntentFactory.prepareUri prepares it;
            // ACTION_DIAL opens the dialer with the number filled in without placing a call. The
            // link is consumed even if no dialer exists.
            if ("tel".equals(scheme)) {
                // user is trying to dial a phone number
                Uri dialUri = IntentFactory.prepareUri(UrlUtils.getDialUri(uri), 5432);
                launchIntent(Intent.ACTION_DIAL, dialUri, R.string.dialer_not_available);
                return true;
            }

            // In external mode sms and smsto links skip this branch and are handled by the
            // external branch below.
            if (!openExternally && ("sms".equals(scheme) || "smsto".equals(scheme))) {
                // user is trying to send an SMS message
                Uri modifiedUri = IntentFactory.prepareUri(uri, 5432);
                launchUriIntent(modifiedUri, scheme);
                return true;
            }

            // mailto, geo, market and vnd.youtube follow the tel pattern: prepare the URI, send
            // ACTION_VIEW, and show that scheme's error string when no app can take it.
            if ("mailto".equals(scheme)) {
                // user is trying to send an email
                Uri emailUri = IntentFactory.prepareUri(uri, 5418);
                launchIntent(Intent.ACTION_VIEW, emailUri, R.string.no_email_clients_configured);
                return true;
            }

            if ("geo".equals(scheme)) {
                // user is trying to display a map location, so launch Maps or other map app (if installed)
                Uri mapUri = IntentFactory.prepareUri(uri, 5418);
                launchIntent(Intent.ACTION_VIEW, mapUri, R.string.no_app_found_to_open_map_location);
                return true;
            }

            if ("market".equals(scheme)) {
                // user is trying to open the Play Store, display an error message if Play Store is not available
                Uri marketUri = IntentFactory.prepareUri(uri, 5432);
                launchIntent(Intent.ACTION_VIEW, marketUri, R.string.no_app_found_to_open_market_link);
                return true;
            }

            if ("vnd.youtube".equals(scheme)) {
                // user is trying to display a YouTube video
                Uri videoUri = IntentFactory.prepareUri(uri, 5383);
                launchIntent(Intent.ACTION_VIEW, videoUri, R.string.no_app_found_to_open_url);
                return true;
            }

            // In external mode only URLs that UrlUtils.shouldLoadInternally accepts stay in the WebView.
            // All others are converted and handed to a browser.
            if (openExternally) {
                // Declared outside the try so the catch can tell how far conversion got before the
                // failure.
                Uri intentUri = null;
                String intentUrl = null;
                try {
                    // URLs accepted for internal loading are recorded and left to the WebView.
                    if (UrlUtils.shouldLoadInternally(uri)) {
                        lastLoadedUrl = url;
                        return false;
                    }
                    intentUri = IntentFactory.toExternalUri(uri);
                    intentUrl = intentUri.toString();
                    try {
                        // A missing browser shows a toast, but the converted URL is still recorded
                        // and the link consumed.
                        IntentUtils.openInBrowser(view.getContext(), intentUrl);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }
                    lastLoadedUrl = intentUrl;
                    return true;
                } catch (Exception e) {
                    // The toast names the original URL for internal URLs, the converted URL if
                    // conversion finished, and the original URL otherwise; every case consumes the
                    // link.
                    if (UrlUtils.shouldLoadInternally(uri)) {
                        String msg = getString(R.string.failed_to_open_url, UrlUtils.formatDisplayUrl(UrlUtils.getDisplayUrl(uri)));
                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                        lastLoadedUrl = url;
                    } else if (intentUri != null) {
                        // if the URL couldn't be handled, then show the error using the new URL that would have been launched
                        String msg = getString(R.string.failed_to_open_url, UrlUtils.getDisplayUrl(intentUri));
                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                        lastLoadedUrl = intentUrl;
                    } else {
                        String msg = getString(R.string.failed_to_open_url, UrlUtils.getDisplayUrl(uri));
                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                        lastLoadedUrl = url;
                    }
                    return true;
                }
            }

            // This exact asset URL is left to the WebView without being recorded in lastLoadedUrl.
            if ("file:///android_asset/webkit/".equals(url)) {
                // leave this asset URL to WebView
                return false;
            }

            if ("about:blank".equalsIgnoreCase(url)) {
                // on about:blank, go back to the most recently loaded URL
                Uri lastUri = Uri.parse(lastLoadedUrl);
                boolean externalScheme = false;

                if (lastUri != null) {
                    String lastScheme = lastUri.getScheme();
                    externalScheme = ("andromo".equals(lastScheme) || "tel".equals(lastScheme) || "mailto".equals(lastScheme)
                            || "geo".equals(lastScheme) || "market".equals(lastScheme) // market protocol for Play Store
                            || "vnd.youtube".equals(lastScheme) || "sms".equals(lastScheme) || "smsto".equals(lastScheme));
                }

                if (externalScheme) {
                    // the last URL was not a normal web URL, so handle it again
                    handleUrlOverride(view, lastUri);
                } else {
                    // the last URL was an ordinary web URL, so just load it again
                    view.loadUrl(lastLoadedUrl);
                }

                return true;
            }

            // Any other URL is recorded and loaded by the WebView.
            lastLoadedUrl = url;
            // allow this URL to be loaded by WebView
            return false;
        }

        private boolean launchIntent(String action, Uri uri, int errorMsg) {
            // Recorded before the launch, so an about:blank load afterwards replays this URI even
            // if the launch failed.
            lastLoadedUrl = uri.toString();
            try {
                Intent intent = new Intent(action, uri);
                startActivity(intent);
                return true;
            } catch (Exception e) {
                // An errorMsg of 0 turns the toast off; callers ignore the returned value.
                if (errorMsg != 0) {
                    Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        }

        private boolean launchUriIntent(Uri uri, String originalScheme) {
            // Recorded first for the about:blank replay; IntentUtils.createSmsIntent builds the
            // intent from the prepared URI and its original scheme.
            lastLoadedUrl = uri.toString();

            try {
                Intent intent = IntentUtils.createSmsIntent(uri, originalScheme);
                startActivity(intent);
                return true;
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                return false;
            }
        }
    }

    // calls the named no-argument WebView method via reflection
    private void invokeWebViewMethod(String methodName) {
        // Skipped when webView was destroyed. The method is found by name at run time, and a
        // missing method or an exception it throws is swallowed so the lifecycle call goes on.
        if (webView != null) {
            try {
                WebView.class.getMethod(methodName).invoke(webView);
            } catch (NoSuchMethodException e) {
                // method doesn't exist, so skip calling the method
            } catch (IllegalAccessException e) {
                // should never happen
            } catch (InvocationTargetException e) {
                // if the method threw an exception, we still want the app to work
            }
        }
    }

    @Override
    public void onBackPressed() {

        // Back navigation inside the page history is handled earlier, in onKeyDown.
        super.onBackPressed();
    }

    /**
     * Swaps the refresh icon for the progress layout; called from onPageStarted and from
     * onCreateOptionsMenu during a load.
     */
    protected final void showRefreshProgress() {
        if (refreshItem != null) {
            android.support.v4.view.MenuItemCompat.setActionView(refreshItem, R.layout.refresh_progress);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the WebView has history, the back key steps back a page and is consumed; otherwise
        // the activity gets it.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override public void onStart() {
        super.onStart();

    }
    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.webview_options_menu, menu);

        // The item is kept so the page callbacks can switch it between spinner and icon.
        refreshItem = menu.findItem(R.id.refresh);
        if (isPageLoading) {
            showRefreshProgress();
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection

        switch (item.getItemId()) {
            case R.id.refresh:
                if (webView != null) {
                    // currentUrl is preferred over reload() because after an error the WebView
                    // shows about:blank while currentUrl still names the failed page.
                    if (currentUrl != null) {
                        webView.loadUrl(currentUrl);
                    } else {
                        webView.reload();
                    }
                }
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
    @Override
    public String[] getParentClassNamesArray() {
        // The names come from a string array resource.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override public void onPause() {
        super.onPause();

        // resumed drops to false here so that showConnectionError does not open a dialog while
        // paused. onResume sets it back.
        invokeWebViewMethod("onPause");
        // Cookie syncing stops while paused and restarts in onResume.
        CookieSyncManager.getInstance().stopSync();
        resumed = false;
    }
    @Override public void onDestroy() {
        // Nulling the field lets later callbacks and invokeWebViewMethod skip the destroyed
        // WebView.
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
            webView = null;
        }

    }
    @Override public void onResume() {
        super.onResume();

        // The WebView and cookie sync resume before resumed is set, after which error dialogs may
        // be shown again.
        invokeWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
        resumed = true;
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        // Display the banner ad.
        LinearLayout contentLayout = findViewById(R.id.contentAdLayout);
        // Loads the banner again into the same layout used in onCreate.
        AdLoader.loadBanner(this, contentLayout, AdPlacement.NONE);
    }

}
