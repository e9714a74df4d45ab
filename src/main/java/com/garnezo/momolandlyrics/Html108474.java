/*
 * Shows HTML pages in a WebView: a bundled asset page, a restored session, or a configured start
 * URL. Links that need another app, such as dial, SMS, mail, maps, store and video links, are
 * handed to other apps. Pages may ask for location, and failed loads get a retry dialog.
 * ArchiveWebViewClient records currentUrl and lastLoadedUrl as pages start and links are
 * intercepted, and the refresh item, the retry dialog and the about:blank handling all read them
 * back. ArchiveChromeClient parks a location callback in two fields until
 * onRequestPermissionsResult completes it. Lifecycle callbacks pause and resume the WebView and
 * cookie sync, and set the resumed flag that gates the error dialog.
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
import android.support.v4.content.ContextCompat;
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

/**
 * Android WebView Activity Class supporting HTML archive features
 */
public class Html108474 extends AndromoActivity
{
    /**
     * True between onResume and onPause; showConnectionErrorDialog shows no dialog while this is
     * false.
     */
    private boolean resumed;
    /**
     * When false, onCreate leaves WebView geolocation off and every page location prompt is
     * answered with a denial.
     */
    private boolean geolocationEnabled = false;
    /**
     * Drives the built-in zoom, zoom support, overview mode and wide viewport settings together in
     * onCreate.
     */
    private boolean zoomEnabled = true;
    /**
     * Last URL that began loading, other than about:blank; it is used by refresh, by retry, and to
     * decide which load errors deserve a dialog.
     */
    private String currentUrl;
    /**
     * Set while a page is loading, so that a menu created mid-load can still start the refresh
     * animation.
     */
    private boolean pageLoading = false;
    /**
     * Origin and callback of a location prompt waiting on a permission request;
     * onRequestPermissionsResult invokes the callback and then clears both fields.
     */
    private GeolocationPermissions.Callback pendingLocationCallback = null;
    private String pendingLocationOrigin = null;

    /**
     * Becomes null after the render process dies or in onDestroy, so the methods below check it
     * before use.
     */
    WebView webView;
    /**
     * Null until onCreateOptionsMenu runs; the animation methods tolerate that.
     */
    MenuItem refreshMenuItem;
    /**
     * -1 means no theme resolved yet; onCreate fills it only in that case.
     */
    int themeResId = -1;
    private int selectedIndex = -1;

    /**
     * When true, web links open in an external browser unless UrlUtils.shouldLoadInternally keeps
     * them, and SMS links skip launchSpecialIntent and reach that same browser branch.
     */
    private boolean externalHandling = false;
    /**
     * Both location permissions are requested together under request code 1, which
     * onRequestPermissionsResult matches.
     */
    private static String[] locationPermissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * One checker is shared by all instances of this activity.
     */
    private static ReachabilityChecker reachabilityChecker = new ReachabilityChecker();

    /**
     * Indicates whether the parent activity can be reached
     */
    @Override
    protected boolean isParentReachable()
    {
        return reachabilityChecker.isReachable(this, "material");
    }

    @Override
    public String[] getParentClassNamesArray()
    {
        // Names of the parent activities are read from a string array resource.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity()
    {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled()
    {
        return true;
    }

    protected String getActivityTypeForAnalytics()
    {
        return "HTML Archive";
    }

    protected String getActivityTitleForAnalytics()
    {
        return getString(R.string.Html108474_activity_title);
    }

    protected boolean getHandleCustomWindowColor()
    {
        return false;
    }

    @Override
    protected void setContentView()
    {
        setContentView(R.layout.webview_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Resolves the theme only if it has not been set, keeping any value already assigned
        // before onCreate.
        if (themeResId == -1)
        {
            themeResId = ThemeUtils.getThemeResId(this);
        }
        setToolbarTitle(R.string.Html108474_activity_title);

        // CookieSyncManager.createInstance must run before any getInstance call, and
        // onPageFinished, onPause and onResume all call getInstance.
        CookieSyncManager.createInstance(this);

        webView = findViewById(R.id.webView1);
        // The chrome client receives geolocation prompts and database quota requests; the WebView
        // client receives page events and link clicks.
        webView.setWebChromeClient(new ArchiveChromeClient());
        if(geolocationEnabled)
        {
            webView.getSettings().setGeolocationEnabled(true);
        }
        webView.setWebViewClient(new ArchiveWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // Web databases are stored under the app's own data directory, built from the package
        // name.
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true);
        CookieManager.getInstance().setAcceptCookie(true);

        //noinspection deprecation
        CookieManager.getInstance().setAcceptFileSchemeCookies(true);

        // Compatibility mode lets a secure page load some insecure content; third-party cookies
        // are accepted so embedded content keeps its sessions.
        if (android.os.Build.VERSION.SDK_INT >= 21)
        {
            // These methods exist only from SDK level 21
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

        if (android.os.Build.VERSION.SDK_INT > 7)
        {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }

        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        // Zoom controls stay hidden, so zooming is done by pinch only, and only when zoomEnabled
        // is true.
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);
		
		// A download is offered to any app that can view the URL with its MIME type; if no app
		// matches, the URL goes to the browser instead.
		webView.setDownloadListener(new DownloadListener() {
				@Override
				public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setDataAndType(Uri.parse(url), mimetype);
					try {
						startActivity(i);
					} catch (ActivityNotFoundException e) {
						IntentUtils.openInBrowser(webView.getContext(), url);

					}
				}
			});

        // The start page is chosen in order: asset from the navigation extra, then saved WebView
        // state, then the configured content string.
        String pageName = "";
        Intent intent = getIntent();
        if (intent != null)
        {
            // getStringExtra returns null when the extra is absent, which the next check covers
            // along with the empty string.
            pageName = intent.getStringExtra("com.garnezo.momolandlyrics.NAVIGATION_PAGE");
        }
        if (pageName != null && !pageName.equals(""))
        {
            String url = "file:///android_asset/" + "Html108474" + pageName;
            webView.loadUrl(url);
        }
        else if (savedInstanceState != null)
        {
            // Saved state is used only when no page was named, so an explicit page request takes
            // priority over rotation state.
            webView.restoreState(savedInstanceState);
        }
        else
        {
            webView.loadUrl(getString(R.string.Html108474_webview_content));
        }

        // Loads the banner ad into the content ad layout with no placement.
        AdLoader.loadBanner(this, findViewById(R.id.contentAdLayout), AdPlacement.NONE);
    }

    /**
     * Tracks loading state, maps load errors to a retry dialog, and decides which link URLs the
     * WebView may load itself.
     */
    final class ArchiveWebViewClient extends WebViewClient
    {
		/**
		 * Last URL this client let load or sent to another app; when about:blank is intercepted,
		 * it is used to reload the page or hand the link out again.
		 */
		String lastLoadedUrl = "";
		
        @TargetApi(Build.VERSION_CODES.O)
        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail)
        {
            // The dead WebView is destroyed and nulled so that later callbacks skip it; returning
            // true tells the system the crash was handled, so the app process is not killed.
            if (webView != null)
            {
                webView.destroy();
                webView = null;
            }

            return true;
        }

        private void showConnectionErrorDialog(final WebView webView, String url)
        {
            // Errors for subresources or for pages other than the one being shown are ignored, so
            // a failing image does not blank the page.
            if (currentUrl == null || !currentUrl.equals(url))
            {
                return;
            }

            // Replaces the built-in error page with a blank one; onPageStarted skips about:blank,
            // so currentUrl still holds the failed URL for retry.
            webView.loadUrl("about:blank");
            // The page is still blanked, but no dialog is shown over an activity that is paused or
            // finishing.
            if (!resumed || isFinishing())
            {
                return;
            }

            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(Html108474.this);
            builder.setTitle("No Internet connection");
            builder.setMessage("Please check your connection and try again.");
            builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which)
                {
                    if(currentUrl != null)
                    {
                        // Retry reloads the failed main URL, not the blank page now on screen.
                        webView.loadUrl(currentUrl);
                    }
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            // about:blank is skipped so that the blank page shown after an error does not replace
            // the URL to retry or refresh.
            if(!url.equals("about:blank"))
            {
                currentUrl = url;
            }
            pageLoading = true;
            startRefreshAnimation();
        }

        @Override
        public void onPageFinished(WebView view, String url)
        {
            pageLoading = false;
            if (refreshMenuItem != null)
            {
                // Removing the action view stops the spinner that startRefreshAnimation put on the
                // refresh item.
                android.support.v4.view.MenuItemCompat.setActionView(refreshMenuItem, null);
            }
            // Writes cookies to persistent storage after each page finishes loading.
            CookieSyncManager.getInstance().sync();

            if (url.equals("about:blank"))
            {
                // Clearing history after a blank page means the back key can no longer return to
                // the failed page; canGoBack turns false, so back leaves the activity.
                view.clearHistory();
            }
        }

        @Override
        public void onLoadResource(WebView view, String url)
        {
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error)
        {
            // Both onReceivedError overloads pass the failing URL to showConnectionErrorDialog,
            // which ignores it unless it matches currentUrl.
            showConnectionErrorDialog(view, request.getUrl().toString());
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
        {
            showConnectionErrorDialog(view, failingUrl);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url)
        {
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(
                WebView view, String url)
        {
            // A null or empty link is consumed without loading anything.
            if(url == null || url.equals(""))
            {
				lastLoadedUrl = url;
                return true;
            }

            return handleUrlOverride(view, Uri.parse(url));
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
        {
            // The request-based overload used on newer platforms shares the same routing as the
            // string overload.
            return handleUrlOverride(view, request.getUrl());
        }

        /**
         * Records the URI, then starts an intent with the given action; any failure shows the
         * given message (if it is nonzero) and returns false, but the callers here return true
         * regardless.
         */
        private boolean launchIntentWithAction(String action, Uri uri, int notFoundMessageResId)
        {
			lastLoadedUrl = uri.toString();
            try
            {
                Intent i = new Intent(action, uri);
                startActivity(i);
                return true;
            }
            catch (Exception e)
            {
                // app not found to handle message
                if(notFoundMessageResId != 0)
                {
                    Toast.makeText(getApplicationContext(), notFoundMessageResId, Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        }

        /**
         * Builds the intent through IntentUtils.createSmsIntent using the scheme; any failure
         * shows the generic no-app message.
         */
        private boolean launchSpecialIntent(Uri uri, String scheme)
        {
			lastLoadedUrl = uri.toString();
            try
            {
                Intent intent = IntentUtils.createSmsIntent(uri, scheme);
                startActivity(intent);
                return true;
            }
            catch (Exception e)
            {
                // app not found to handle message
                Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        /**
         * Returns true when the link is handled outside the WebView and false to let the WebView
         * load it. Checks run in order, so app links win over every scheme. For example, a mailto
         * link opens a mail client and returns true, while an https link with externalHandling off
         * falls to the end and returns false.
         */
        private boolean handleUrlOverride(
                WebView view, Uri uri)
        {
			String uriScheme = uri.getScheme();
			String uriString = uri.toString();
            if (UrlUtils.isAppLink(uri))
            {
                if (!IntentUtils.openAppLink(Html108474.this, uri))
                {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UrlUtils.getDisplayUrl(uri)), Toast.LENGTH_SHORT).show();
                }
				lastLoadedUrl = uri.toString();
                return true;
            }
            else if ("tel".equals(uriScheme))
            {
                // ACTION_DIAL only opens the dialer with the number filled in, so no call-phone
                // permission is needed.
                launchIntentWithAction(Intent.ACTION_DIAL, IntentFactory.prepareUri(UrlUtils.getDialUri(uri), 5432), R.string.dialer_not_available);
                return true;
            }
            else if ((!externalHandling) && ("sms".equals(uriScheme) || "smsto".equals(uriScheme)))
            {
                launchSpecialIntent(IntentFactory.prepareUri(uri, 5432), uriScheme);
                return true;
            }
            else if ("mailto".equals(uriScheme))
            {
                launchIntentWithAction(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_email_clients_configured);
                return true;
            }
            else if ("geo".equals(uriScheme))
            {
                launchIntentWithAction(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_app_found_to_open_map_location);
                return true;
            }
            else if ("market".equals(uriScheme))
            {
                launchIntentWithAction(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5432), R.string.no_app_found_to_open_market_link);
                return true;
            }
            else if ("vnd.youtube".equals(uriScheme))
            {
                launchIntentWithAction(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5383), R.string.no_app_found_to_open_url);
                return true;
            }
            else if (externalHandling)
            {
                Uri externalUri = null;
                String externalUriString = null;
                try
                {
					if(UrlUtils.shouldLoadInternally(uri))
					{
						lastLoadedUrl = uriString;
						return false;
					}
					
                    externalUri = IntentFactory.toExternalUri(uri);
                    externalUriString = externalUri.toString();
                    try
                    {
                        IntentUtils.openInBrowser(view.getContext(), externalUriString);
                    }
                    catch (ActivityNotFoundException e)
                    {
                        Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }
					lastLoadedUrl = externalUriString;
                    return true;
                }
                catch (Exception e)
                {
					// Any failure in the external path shows a toast with the most specific URL
					// known: the original URL when it should load internally, otherwise the
					// converted external URL if one was built.
					if(UrlUtils.shouldLoadInternally(uri))
					{
						Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UrlUtils.formatDisplayUrl(UrlUtils.getDisplayUrl(uri))), Toast.LENGTH_SHORT).show();
						lastLoadedUrl = uriString;
					}
					else
					{
						if(externalUri != null)
						{
							Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UrlUtils.getDisplayUrl(externalUri)), Toast.LENGTH_SHORT).show();
							lastLoadedUrl = externalUriString;
						}
						else
						{
							Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UrlUtils.getDisplayUrl(uri)), Toast.LENGTH_SHORT).show();
							lastLoadedUrl = uriString;
						}
					}
                    return true;
                }
            }
			else if("file:///android_asset/webkit/".equals(uriString))
			{
				return false;
			}
			else if("about:blank".equalsIgnoreCase(uriString))
			{
				// about:blank is never loaded this way. For example, if lastLoadedUrl is
				// "tel:555", the link goes back to the dialer; if it is an https page, that page
				// is reloaded.
				Uri last = Uri.parse(lastLoadedUrl);
				boolean externalLoad = false;
				if(last != null)
				{
					String lastScheme = last.getScheme();
					if("andromo".equals(lastScheme) ||
						"tel".equals(lastScheme) ||
						"mailto".equals(lastScheme) ||
						"geo".equals(lastScheme) ||
						"market".equals(lastScheme) ||
						"vnd.youtube".equals(lastScheme) ||
						"sms".equals(lastScheme) ||
						"smsto".equals(lastScheme))
					{
						externalLoad = true;
					}
				}
				
				if(externalLoad)
				{
					// Recursion stops after one step, because the stored URL has one of the listed
					// schemes and so cannot equal about:blank.
					handleUrlOverride(view, last);
				}
				else
				{
					view.loadUrl(lastLoadedUrl);
				}
				return true;
			}

			// Ordinary links load in the WebView and become the new last URL.
			lastLoadedUrl = uriString;
            return false;
        }
    }

    /**
     * Answers web database quota requests and page location prompts.
     */
    final class ArchiveChromeClient extends WebChromeClient
    {
        @Override
        public void onExceededDatabaseQuota(
                String url,
                String databaseIdentifier,
                long currentQuota,
                long estimatedSize,
                long totalUsedQuota,
                WebStorage.QuotaUpdater quotaUpdater)
        {
            // Grants twice the estimated size; for example, a 5 MB estimate gives a 10 MB quota.
            quotaUpdater.updateQuota(estimatedSize * 2);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback)
        {
            if(geolocationEnabled)
            {
                // When both permissions are already held, the origin is allowed at once, and the
                // false argument means the choice is not remembered.
                if((ContextCompat.checkSelfPermission(Html108474.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) &&
                        (ContextCompat.checkSelfPermission(Html108474.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED))
                {
                    callback.invoke(origin, true, false);
                    return;
                }

                // Stored before any dialog or request, because the answer arrives later in a
                // different callback.
                pendingLocationCallback = callback;
                pendingLocationOrigin = origin;

                // A rationale dialog is shown first only when the system says the user should see
                // one.
                if(ActivityCompat.shouldShowRequestPermissionRationale(Html108474.this, Manifest.permission.ACCESS_FINE_LOCATION) ||
                        ActivityCompat.shouldShowRequestPermissionRationale(Html108474.this, Manifest.permission.ACCESS_COARSE_LOCATION))
                {

                    String title = getString(R.string.location_permission_request);
                    final DialogInterface.OnClickListener locationPermissionsDialogListener = new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                            switch (which)
                            {
                                case DialogInterface.BUTTON_POSITIVE:
                                    // OK leads to the system permission request, whose answer
                                    // reaches onRequestPermissionsResult.
                                    ActivityCompat.requestPermissions(Html108474.this, locationPermissions, 1);
                                    return;

                                case DialogInterface.BUTTON_NEGATIVE:
                                    // Cancel denies the page immediately.
                                    pendingLocationCallback.invoke(pendingLocationOrigin, false, false);
                                    // fall through

                                default:
                                    break;
                            }
                        }
                    };
                    DialogInterface.OnCancelListener locationPermissionsCancelListener = new DialogInterface.OnCancelListener()
                    {
                        public void onCancel(DialogInterface dialog)
                        {
                            // Dismissing the dialog with back or an outside tap also denies the
                            // page.
                            pendingLocationCallback.invoke(pendingLocationOrigin, false, false);
                        }
                    };
                    android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(Html108474.this).setMessage(title).setPositiveButton(android.R.string.ok, locationPermissionsDialogListener).setNegativeButton(android.R.string.cancel, locationPermissionsDialogListener).setOnCancelListener(locationPermissionsCancelListener);

                    dialog.create().show();
                }
                else
                {
                    ActivityCompat.requestPermissions(Html108474.this, locationPermissions, 1);
                }
            }
            else
            {
                callback.invoke(origin, false, false);
            }
        }
    }

    public void onSaveInstanceState(Bundle savedInstanceState)
    {
        super.onSaveInstanceState(savedInstanceState);
        // webView is null after a render process crash, and then there is no state to save.
        if(webView != null)
        {
            webView.saveState(savedInstanceState);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // Only request code 1 with a pending location callback is handled here; any other result
        // goes to the superclass.
        if((requestCode != 1) || (pendingLocationCallback == null) || (pendingLocationOrigin == null))
        {
            // Not handled or invalid state - forward to parent
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        boolean grantedPermission = false;
        // An empty result array, as from an interrupted request, counts as denied; otherwise every
        // entry must be granted, so [GRANTED, DENIED] gives false.
        if(grantResults.length > 0)
        {
            grantedPermission = true;
            for(int result : grantResults)
            {
                if(result != PackageManager.PERMISSION_GRANTED)
                {
                    grantedPermission = false;
                    break;
                }
            }
        }
        // The callback is invoked once and then cleared, so a later result cannot reuse a stale
        // prompt.
        pendingLocationCallback.invoke(pendingLocationOrigin, grantedPermission, false);
        pendingLocationCallback = null;
        pendingLocationOrigin = null;
    }

    /**
     * Initiates display of a "refresh" animation during page load
     */
    protected final void startRefreshAnimation()
    {
        if (refreshMenuItem != null)
        {
            // Swaps the refresh icon for a progress layout; onPageFinished removes it again.
            android.support.v4.view.MenuItemCompat.setActionView(refreshMenuItem, R.layout.refresh_progress);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back moves through the WebView history first, and only leaves the activity when there is
        // no earlier page.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack())
        {
            webView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Calls a public no-argument WebView method by name through reflection; a missing method or a
     * failure inside it is ignored, so the call then does nothing.
     */
    private void invokeWebViewMethod(String methodName)
    {
        if (webView == null)
        {
            return;
        }

        try
        {
            WebView.class.getMethod(methodName).invoke(webView);
        }
        catch(NoSuchMethodException e)
        {
        }
        catch(IllegalAccessException e)
        {
        }
        catch(InvocationTargetException e)
        {
        }
    }

    public void onStart()
    {
        super.onStart();
    }

    public void onStop()
    {
        super.onStop();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.webview_options_menu, menu);
        // The item is kept so that page events can show or remove the spinner later.
        refreshMenuItem = menu.findItem(R.id.refresh);
        // If loading began before the menu existed, the spinner starts now.
        if(pageLoading)
        {
            startRefreshAnimation();
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.refresh:
                if(webView != null)
                {
                    // currentUrl is preferred over reload because, after a load error, the view
                    // holds about:blank, and reload would only reload the blank page.
                    if(currentUrl != null)
                    {
                        webView.loadUrl(currentUrl);
                    }
                    else
                    {
                        webView.reload();
                    }
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause()
    {
        super.onPause();

        // Pauses WebView activity through reflection, then stops cookie syncing and clears resumed
        // so that no error dialog is shown while paused.
        invokeWebViewMethod("onPause");

        CookieSyncManager.getInstance().stopSync();
        resumed = false;
    }

    public void onDestroy()
    {
        super.onDestroy();
        // Releases the WebView once the activity is gone and nulls it so that late callbacks skip
        // it.
        if (webView != null)
        {
            webView.destroy();
            webView = null;
        }
    }

    public void onResume()
    {
        super.onResume();
        // Reverses onPause: resumes the WebView, restarts cookie syncing and allows error dialogs
        // again.
        invokeWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
        resumed = true;
    }


    public void onBackPressed()
    {
        super.onBackPressed();
    }
	
    @Override
    public void onDelayedAdLoad()
    {
        super.onDelayedAdLoad();
        // The banner is requested again when the base class triggers a delayed ad load.
        AdLoader.loadBanner(this, findViewById(R.id.contentAdLayout), AdPlacement.NONE);
    }
}
