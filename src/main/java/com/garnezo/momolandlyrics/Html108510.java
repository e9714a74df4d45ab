/*
 * Shows bundled HTML pages or a configured start URL in a WebView with JavaScript, DOM storage,
 * cookies and zoom enabled. PageWebViewClient records the page being loaded in currentUrl and the
 * last routed link in lastUrl. It also drives the refresh spinner through pageLoading and
 * refreshMenuItem, sends non-web schemes such as tel, mailto and geo to other apps, and shows an
 * offline dialog when the current page fails. PageChromeClient stores a geolocation prompt in
 * geoCallback and geoOrigin until onRequestPermissionsResult answers it under request code 1. The
 * webView field is destroyed and nulled in onDestroy or when the renderer dies, so later callbacks
 * check it for null.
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
import android.widget.Toast;

import com.garnezo.momolandlyrics.ads.AdPlacement;

import java.lang.reflect.InvocationTargetException;

public class Html108510 extends AndromoActivity
{
  /**
   * Requested together under request code 1. onRequestPermissionsResult grants the origin only
   * when every returned result is PERMISSION_GRANTED.
   */
  private static String[] locationPermissions = {
    Manifest.permission.ACCESS_FINE_LOCATION,
    Manifest.permission.ACCESS_COARSE_LOCATION
  };
  WebView webView;
  MenuItem refreshMenuItem;
  /**
   * A value of -1 means the theme is not resolved yet. onCreate fills it in from ThemeUtils only
   * in that case.
   */
  int themeId = -1;
  /**
   * Set true in onResume and false in onPause. showOfflineDialog builds its dialog only while this
   * is true, so no dialog is shown for a paused activity.
   */
  private boolean resumed;
  /**
   * Switches how handleUrlOverride treats links. While false, sms and smsto links go to
   * launchSchemeIntent and plain web links load inside the WebView. While true, sms links skip
   * that branch, and any link that UrlUtils does not mark for internal loading is opened in the
   * browser.
   */
  private boolean externalLinksEnabled = false;
  /**
   * True between onPageStarted and onPageFinished. It lets onCreateOptionsMenu show the spinner
   * when the menu is built in the middle of a load.
   */
  private boolean pageLoading = false;
  /**
   * Gates both the WebView geolocation setting in onCreate and the prompt handling in
   * PageChromeClient. While false, every origin that asks is denied.
   */
  private boolean geolocationEnabled = false;
  /**
   * Drives all five zoom and viewport settings in onCreate at once.
   */
  private boolean zoomEnabled = true;
  /**
   * The last URL a page started loading, other than about:blank. The refresh item and the offline
   * dialog's Retry button both reload it, and showOfflineDialog only reacts to errors for this
   * URL.
   */
  private String currentUrl;
  /**
   * Static, so one checker is shared by every instance of this activity.
   */
  private static AndromoActivity.ReachabilityChecker reachabilityChecker = new AndromoActivity.ReachabilityChecker();

  protected boolean isParentReachable()
  {
    return reachabilityChecker.isReachable(this, "material");
  }

  public String[] getParentClassNamesArray()
  {
    return getResources().getStringArray(R.array.activity_000_classes);
  }

  protected String getActivityTitleForAnalytics()
  {
    return getString(R.string.Html108510_activity_title);
  }

  protected void setContentView()
  {
    setContentView(R.layout.webview_main);
  }

  protected boolean getHandleCustomWindowColor()
  {
    return false;
  }

  protected boolean isToolbarEnabled()
  {
    return true;
  }

  protected boolean isDetailActivity()
  {
    return false;
  }

  protected String getActivityTypeForAnalytics()
  {
    return "HTML Archive";
  }

  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // The theme is resolved only when no earlier step has set themeId.
    if (this.themeId == -1) {
      this.themeId = ThemeUtils.getThemeResId(this);
    }

    setToolbarTitle(R.string.Html108510_activity_title);

    // CookieSyncManager.getInstance() is called later in onPause, onResume and onPageFinished, so
    // the instance must exist before any of those run.
    CookieSyncManager.createInstance(this);
    this.webView = findViewById(R.id.webView1);
    // The chrome client answers storage quota and geolocation prompts. The web client handles
    // navigation, errors and loading state.
    this.webView.setWebChromeClient(new PageChromeClient());
    if (this.geolocationEnabled) {
      this.webView.getSettings().setGeolocationEnabled(true);
    }
    this.webView.setWebViewClient(new PageWebViewClient());
    this.webView.getSettings().setJavaScriptEnabled(true);
    this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    this.webView.getSettings().setLightTouchEnabled(true);

    this.webView.getSettings().setDatabaseEnabled(true);
    // Web SQL databases are kept in the app's private databases folder, which is built from the
    // package name.
    String databasePath = "/data/data/" + getPackageName() + "/databases/";
    this.webView.getSettings().setDatabasePath(databasePath);
    this.webView.getSettings().setDomStorageEnabled(true);
    CookieManager.getInstance().setAcceptCookie(true);

    // A static setting, so it applies to the whole process and not only to this WebView.
    CookieManager.setAcceptFileSchemeCookies(true);
    // Mixed content mode and third-party cookies are API 21 calls. Older devices keep the WebView
    // defaults.
    if (Build.VERSION.SDK_INT >= 21) {


      this.webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);




      CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
    }

    if(android.os.Build.VERSION.SDK_INT>7) //7 is Eclair

    {
      this.webView.getSettings()
              .setPluginState(WebSettings.PluginState.ON);
    }

    // Pinch zoom follows zoomEnabled, but the on-screen zoom buttons stay hidden.
    this.webView.getSettings().setBuiltInZoomControls(this.zoomEnabled);
    this.webView.getSettings().setDisplayZoomControls(false);
    this.webView.getSettings().setSupportZoom(this.zoomEnabled);
    this.webView.getSettings().setLoadWithOverviewMode(this.zoomEnabled);
    this.webView.getSettings().setUseWideViewPort(this.zoomEnabled);
    // The WebView does not save downloads itself. The URL and MIME type go to whichever app
    // handles ACTION_VIEW, and the browser is the fallback when no app matches.
    this.webView.setDownloadListener(new DownloadListener()
    {
      public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength)
      {
        Intent viewIntent = new Intent(Intent.ACTION_VIEW);
        viewIntent.setDataAndType(Uri.parse(url), mimetype);
        try
        {
          Html108510.this.startActivity(viewIntent);
        }
        catch (ActivityNotFoundException e)
        {
          IntentUtils.openInBrowser(Html108510.this.webView.getContext(), url);
        }
      }
    });
    String navigationPage = "";
    Intent intent = getIntent();
    if (intent != null) {
      navigationPage = intent.getStringExtra("com.garnezo.momolandlyrics.NAVIGATION_PAGE");
    }
    // getStringExtra returns null when the extra is absent, so null is checked before equals.
    if ((navigationPage != null) && (!navigationPage.equals("")) && isAssetPageUrl("file:///android_asset/Html108510" + navigationPage)) {
      navigationPage = "file:///android_asset/Html108510" + navigationPage;
      this.webView.loadUrl(navigationPage);
    }
    else if (savedInstanceState != null) {
      this.webView.restoreState(savedInstanceState);
    } else {
      this.webView.loadUrl(getString(R.string.Html108510_webview_content));
    }

    // The same banner load is repeated in onDelayedAdLoad.
    AdLoader.loadBanner(this, findViewById(R.id.contentAdLayout), AdPlacement.NONE);
  }

  private static boolean isAssetPageUrl(String url)
  {
    Uri uri = Uri.parse(url);
    return "file".equals(uri.getScheme()) && !uri.getPathSegments().contains("..");
  }

  public void onSaveInstanceState(Bundle outState)
  {
    // The WebView back/forward history goes into the same bundle, and onCreate restores it with
    // restoreState.
    super.onSaveInstanceState(outState);
    if (this.webView != null) {
      this.webView.saveState(outState);
    }
  }

  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // Only code 1 with a stored callback is answered here. A result that arrives after the
    // callback was cleared goes to super.
    if ((requestCode == 1) && (this.geoCallback != null) && (this.geoOrigin != null)) {
      boolean granted = false;
      // An empty result array counts as denied, and any result other than PERMISSION_GRANTED
      // denies.
      if (grantResults.length > 0) {
        granted = true;

        for (int result : grantResults) {
          if (result != PackageManager.PERMISSION_GRANTED) {
            granted = false;
            break;
          }

        }

      }

      // The last argument is false, so the WebView does not remember the decision and the origin
      // is asked again next time.
      this.geoCallback.invoke(this.geoOrigin, granted, false);

      // Clearing both fields makes any later result with code 1 fall through to super instead of
      // invoking a used callback.
      this.geoCallback = null;
      this.geoOrigin = null;
    } else {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }

  /**
   * Swaps the refresh icon for the refresh_progress layout. onPageFinished puts the icon back by
   * setting a null action view.
   */
  protected final void invalidateRefreshItem() {
    if (this.refreshMenuItem != null)
      android.support.v4.view.MenuItemCompat.setActionView(this.refreshMenuItem, R.layout.refresh_progress);
  }

  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // Back steps back in page history before leaving the activity.
    if ((keyCode == KeyEvent.KEYCODE_BACK) && (this.webView != null) && (this.webView.canGoBack())) {
      this.webView.goBack();
      return true;
    }

    return super.onKeyDown(keyCode, event);
  }

  public void onStart()
  {
    super.onStart();
  }

  public void onStop()
  {
    super.onStop();
  }

  public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.webview_options_menu, menu);
    this.refreshMenuItem = menu.findItem(R.id.refresh);
    if (this.pageLoading) {
      invalidateRefreshItem();
    }
    return super.onCreateOptionsMenu(menu);
  }

  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.refresh:
        if (this.webView != null) {
          // currentUrl is used instead of reload() because an error replaces the page with
          // about:blank while currentUrl still holds the failed page, so refresh retries that
          // page.
          if (this.currentUrl != null)
            this.webView.loadUrl(this.currentUrl);
          else {
            this.webView.reload();
          }
        }

        return true;
    }
    return super.onOptionsItemSelected(item);
  }

  public void onPause() {
    super.onPause();
    // WebView.onPause is called by reflection, so on a device without the method the call does
    // nothing.
    invokeWebViewMethod("onPause");
    // Cookie syncing stops while paused and restarts in onResume.
    CookieSyncManager.getInstance().stopSync();
    this.resumed = false;
  }

  public void onDestroy() {
    super.onDestroy();
    if (this.webView != null) {
      // After destroy the field is nulled, and every other use of webView checks for null first.
      this.webView.destroy();
      this.webView = null;
    }
  }

  public void onResume() {
    super.onResume();
    invokeWebViewMethod("onResume");
    CookieSyncManager.getInstance().startSync();
    this.resumed = true;
  }

  public void onBackPressed()
  {
    super.onBackPressed();
  }

  public void onDelayedAdLoad()
  {
    super.onDelayedAdLoad();
    AdLoader.loadBanner(this, findViewById(R.id.contentAdLayout), AdPlacement.NONE);
  }

  /**
   * Looks up a public no-argument WebView method by name and calls it. It does nothing when
   * webView is null, and the three reflection exceptions are ignored.
   */
  private void invokeWebViewMethod(String methodName) {
    if (this.webView != null)
      try {
        WebView.class.getMethod(methodName).invoke(this.webView);
      } catch (InvocationTargetException ite) {
      }
      catch (NoSuchMethodException e) {
      }
      catch (IllegalAccessException e) {
      }
  }

  /**
   * A geolocation prompt waiting for an answer. It is set before a permission request or rationale
   * dialog and read by onRequestPermissionsResult and the dialog listeners.
   */
  private GeolocationPermissions.Callback geoCallback = null;
  private String geoOrigin = null;

  final class PageChromeClient extends WebChromeClient {
    private PageChromeClient() {
    }

    public final void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
      // Grants twice the estimated size. For example, an estimate of 5 MB raises the quota to 10
      // MB, whatever the current quota is.
      quotaUpdater.updateQuota(2L * estimatedSize);
    }

    public final void onGeolocationPermissionsShowPrompt(final String origin, GeolocationPermissions.Callback callback) {
      // There are three outcomes. When geolocation is disabled the origin is denied. When both
      // location permissions are already held it is granted at once. Otherwise the callback is
      // stored and the permissions are requested.
      if (Html108510.this.geolocationEnabled) {
        if ((android.support.v4.content.ContextCompat.checkSelfPermission(Html108510.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) && (android.support.v4.content.ContextCompat.checkSelfPermission(Html108510.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED))
        {
          callback.invoke(origin, true, false);
        } else {
          Html108510.this.geoCallback = callback;
          Html108510.this.geoOrigin = origin;
          // The request goes straight to the system only when neither permission needs a
          // rationale. Otherwise the dialog below explains first.
          if ((!ActivityCompat.shouldShowRequestPermissionRationale(Html108510.this, Manifest.permission.ACCESS_FINE_LOCATION)) && (!ActivityCompat.shouldShowRequestPermissionRationale(Html108510.this, Manifest.permission.ACCESS_COARSE_LOCATION)))
          {
            ActivityCompat.requestPermissions(Html108510.this, Html108510.locationPermissions, 1);
          } else
          {
            String message = Html108510.this.getString(R.string.location_permission_request);
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
            {
              public final void onClick(DialogInterface dialog, int which)
              {
                switch (which)
                {
                  // The positive button requests the permissions. The negative one denies the origin.
                  case DialogInterface.BUTTON_POSITIVE:
                    ActivityCompat.requestPermissions(Html108510.this, Html108510.locationPermissions, 1);
                    return;
                  case DialogInterface.BUTTON_NEGATIVE:
                    Html108510.this.geoCallback.invoke(Html108510.this.geoOrigin, false, false);
                }
              }
            };
            // Dismissing the dialog without a button, for example with Back, also denies the
            // origin.
            DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener()
            {
              public final void onCancel(DialogInterface dialog)
              {
                Html108510.this.geoCallback.invoke(Html108510.this.geoOrigin, false, false);
              }
            };

            new android.app.AlertDialog.Builder(Html108510.this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).setOnCancelListener(cancelListener).create().show();
          }
        }
      }
      else
        callback.invoke(origin, false, false);
    }
  }

  final class PageWebViewClient extends WebViewClient
  {
    /**
     * The last URL routed by handleUrlOverride or handed to another app. When about:blank is later
     * requested, this URL is replayed.
     */
    String lastUrl = "";

    private PageWebViewClient() {
    }

    /**
     * Returning true tells the WebView the app handled the renderer loss, so the app process is
     * not killed. The dead WebView is destroyed and nulled so no later code uses it.
     */
    public final boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
      if (Html108510.this.webView != null) {
        Html108510.this.webView.destroy();
        Html108510.this.webView = null;
      }
      return true;
    }

    private void showOfflineDialog(final WebView webView, String failingUrl)
    {
      // Only a failure of the current top-level URL counts, so errors for other resources are
      // ignored. The page is then replaced with about:blank so the error page is not shown.
      if ((Html108510.this.currentUrl != null) && (Html108510.this.currentUrl.equals(failingUrl))) {
        webView.loadUrl("about:blank");
        // The dialog is built only for an activity that is resumed and not finishing.
        if ((Html108510.this.resumed) && (!Html108510.this.isFinishing())) {
          android.app.AlertDialog.Builder alertBuilder = new android.app.AlertDialog.Builder(Html108510.this);

          alertBuilder.setTitle("No Internet connection");
          alertBuilder.setMessage("Please check your connection and try again.");

          // Retry reloads currentUrl, which still names the failed page because about:blank is
          // never recorded there.
          alertBuilder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialog, int which) {
              if (Html108510.this.currentUrl != null)
                webView.loadUrl(Html108510.this.currentUrl);
            }
          });
          alertBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialog, int which) {
              dialog.dismiss();
            }
          });
          alertBuilder.create().show();
        }
      }
    }

    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
      // about:blank is skipped so that refresh and Retry keep pointing at the page that failed.
      if (!url.equals("about:blank")) {
        Html108510.this.currentUrl = url;
      }
      Html108510.this.pageLoading = true;
      Html108510.this.invalidateRefreshItem();
    }

    public final void onPageFinished(WebView view, String url) {
      Html108510.this.pageLoading = false;
      if (Html108510.this.refreshMenuItem != null)
        android.support.v4.view.MenuItemCompat.setActionView(Html108510.this.refreshMenuItem, null);
      // Cookies are written to storage after each finished page.
      CookieSyncManager.getInstance().sync();
      // Clearing history once the blank page is shown stops Back from stepping into the blank or
      // failed page. canGoBack becomes false, so Back leaves the activity.
      if (url.equals("about:blank"))
        view.clearHistory();
    }

    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
    {
      // Older callback that gets the failing URL as a string. It is handled the same way as the
      // newer overload below.
      showOfflineDialog(view, failingUrl);
    }

    @TargetApi(Build.VERSION_CODES.N)
    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
      showOfflineDialog(view, request.getUrl().toString());
    }

    public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
      return super.shouldInterceptRequest(view, url);
    }

    /**
     * A null or empty URL is swallowed: true stops the WebView from loading it, and lastUrl
     * records it.
     */
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
      if ((url == null) || (url.equals(""))) {
        this.lastUrl = url;
        return true;
      }

      return handleUrlOverride(view, Uri.parse(url));
    }

    @TargetApi(Build.VERSION_CODES.N)
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
      return handleUrlOverride(view, request.getUrl());
    }

    /**
     * Returns false if startActivity throws. A message id of 0 suppresses the toast.
     */
    private boolean launchExternalIntent(String intentActionStr, Uri uri, int messageResourceId) {
      // lastUrl is set before the launch so a later about:blank can replay this link.
      this.lastUrl = uri.toString();
      try {
        Intent intent = new Intent(intentActionStr, uri);
        Html108510.this.startActivity(intent);
        return true;
      } catch (Exception e) {
        // A message id of 0 skips the toast, and the method returns false after the failure.
        if (messageResourceId != 0) {
          Toast.makeText(Html108510.this.getApplicationContext(), messageResourceId, Toast.LENGTH_SHORT).show();
        }
      }
      return false;
    }

    /**
     * Builds the sms or smsto intent through IntentUtils with the scheme. Any failure shows the
     * no-app toast and returns false.
     */
    private boolean launchSchemeIntent(Uri uri, String urlScheme) {
      this.lastUrl = uri.toString();
      try {
        Intent intent = IntentUtils.createSmsIntent(uri, urlScheme);
        Html108510.this.startActivity(intent);
        return true;
      } catch (Exception e) {
        Toast.makeText(Html108510.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
      }
      return false;
    }

    /**
     * Checks run in this order: app links, tel, sms and smsto, mailto, geo, market, vnd.youtube,
     * then the external-links branch, the webkit asset page and about:blank. Each scheme branch
     * hands the link to another app and returns true, so the WebView never loads it. For example,
     * "tel:123" opens the dialer with ACTION_DIAL. A plain web URL reaches the end and returns
     * false, so the WebView loads it.
     */
    private boolean handleUrlOverride(WebView view, Uri uri)
    {
      String urlScheme = uri.getScheme();
      String urlString = uri.toString();
      if (UrlUtils.isAppLink(uri)) {
        if (!IntentUtils.openAppLink(Html108510.this, uri)) {
          Toast.makeText(Html108510.this.getApplicationContext(), Html108510.this.getString(R.string.failed_to_open_url, UrlUtils.getDisplayUrl(uri)), Toast.LENGTH_SHORT).show();
        }

        this.lastUrl = uri.toString();
        return true;
      }
      if ("tel".equals(urlScheme)) {
        launchExternalIntent(Intent.ACTION_DIAL, IntentFactory.prepareUri(UrlUtils.getDialUri(uri), 5432), R.string.dialer_not_available);
        return true;
      }
      if ((!Html108510.this.externalLinksEnabled) && (("sms".equals(urlScheme)) || ("smsto".equals(urlScheme)))) {
        launchSchemeIntent(IntentFactory.prepareUri(uri, 5432), urlScheme);
        return true;
      }
      if ("mailto".equals(urlScheme)) {
        launchExternalIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_email_clients_configured);
        return true;
      }
      if ("geo".equals(urlScheme)) {
        launchExternalIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_app_found_to_open_map_location);
        return true;
      }
      if ("market".equals(urlScheme)) {
        launchExternalIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5432), R.string.no_app_found_to_open_market_link);
        return true;
      }
      if ("vnd.youtube".equals(urlScheme)) {
        launchExternalIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5383), R.string.no_app_found_to_open_url);
        return true;
      }
      // Every path in this branch returns true, except a URL that UrlUtils says should load
      // internally.
      if (Html108510.this.externalLinksEnabled)
      {
        Uri formattedUri = null;
        String formattedUrl = null;
        try {
          if (UrlUtils.shouldLoadInternally(uri)) {
            this.lastUrl = urlString;
            return false;
          }

          formattedUri = IntentFactory.toExternalUri(uri);
          formattedUrl = formattedUri.toString();
          try {
            IntentUtils.openInBrowser(view.getContext(), formattedUrl);
          }
          catch (ActivityNotFoundException e)
          {
            Toast.makeText(Html108510.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
          }
          this.lastUrl = formattedUrl;
        }
        catch (Exception ex)
        {
          if (UrlUtils.shouldLoadInternally(uri)) {
            Toast.makeText(Html108510.this.getApplicationContext(), Html108510.this.getString(R.string.failed_to_open_url, UrlUtils.formatDisplayUrl(UrlUtils.getDisplayUrl(uri))), Toast.LENGTH_SHORT).show();

            this.lastUrl = urlString;
          } else if (formattedUri != null) {
            Toast.makeText(Html108510.this.getApplicationContext(), Html108510.this.getString(R.string.failed_to_open_url, UrlUtils.getDisplayUrl(formattedUri)), Toast.LENGTH_SHORT).show();

            this.lastUrl = formattedUrl;
          } else {
            Toast.makeText(Html108510.this.getApplicationContext(), Html108510.this.getString(R.string.failed_to_open_url, UrlUtils.getDisplayUrl(uri)), Toast.LENGTH_SHORT).show();

            this.lastUrl = urlString;
          }
        }
        return true;
      }
      // This asset address always loads inside the WebView.
      if ("file:///android_asset/webkit/".equals(urlString))
      {
        return false;
      }
      // A blank page replaced the last URL: hand it to its app again or reload it
      if ("about:blank".equalsIgnoreCase(urlString)) {
        Uri previousUri = Uri.parse(this.lastUrl);
        boolean handledIntent = false;

        if (previousUri != null) {
          String previousUriScheme = previousUri.getScheme();
          // If the previous link was one of these app-bound schemes, it is routed through
          // handleUrlOverride again. Otherwise it is reloaded in the WebView. For example, when
          // lastUrl is "mailto:a@b", a blank page reopens the mail app.
          handledIntent = ("andromo".equals(previousUriScheme)) || ("tel".equals(previousUriScheme)) || ("mailto".equals(previousUriScheme)) || ("geo".equals(previousUriScheme)) || ("market".equals(previousUriScheme)) || ("vnd.youtube".equals(previousUriScheme)) || ("sms".equals(previousUriScheme)) || ("smsto".equals(previousUriScheme));
        }

        if (handledIntent)
          handleUrlOverride(view, previousUri);
        else {
          view.loadUrl(this.lastUrl);
        }
        return true;
      }
      // An ordinary URL is remembered and returning false lets the WebView load it.
      this.lastUrl = urlString;
      return false;
    }

    public final void onLoadResource(WebView view, String url) {
    }
  }
}
