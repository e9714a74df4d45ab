/*
 * Shows an interstitial ad and runs a caller's pending action at most once, at the point chosen by
 * getShowTiming: before showing, after showing, when the ad closes, or when it closes or fails.
 * Subclasses load and display the ad and report back through onAdClosed and onAdFailed. Each path
 * also tells AdLoader that the interstitial has finished. Static fields hold audio playback state,
 * which AudioServiceReceiver updates.
 */
package com.garnezo.momolandlyrics;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase
{
  boolean enabled = true;
  private Runnable pendingAction;

  public final boolean showInterstitial(Activity activity, Runnable pendingAction) {
    // Stored so that onAdClosed or onAdFailed can run it later.
    this.pendingAction = pendingAction;

    // With RUN_BEFORE_SHOWING, the action runs and AdLoader is told the ad finished before
    // displayAd is called.
    if (getShowTiming() == ShowTiming.RUN_BEFORE_SHOWING) {
      runPendingAction();
      AdLoader.onInterstitialFinished();
    }

    boolean adShown = displayAd(activity);
    // When no ad is shown, the action runs now for every timing. With RUN_BEFORE_SHOWING it is
    // already cleared, so it does not run twice.
    if ((!adShown) || (getShowTiming() == ShowTiming.RUN_AFTER_SHOWING)) {
      runPendingAction();
      AdLoader.onInterstitialFinished();
    }

    return adShown;
  }

  private void runPendingAction() {
    // Nulled after running so that a later callback does not repeat it.
    if (this.pendingAction != null) {
      this.pendingAction.run();
      this.pendingAction = null;
    }
  }

  protected final void onAdClosed() {
    // Both on-closed timings run the action here. Failure runs it only for
    // RUN_ON_CLOSED_OR_FAILED.
    if ((getShowTiming() == ShowTiming.RUN_ON_CLOSED) || (getShowTiming() == ShowTiming.RUN_ON_CLOSED_OR_FAILED)) {
      runPendingAction();
    }

    AdLoader.onInterstitialFinished();
  }

  protected final void onAdFailed() {
    if (getShowTiming() == ShowTiming.RUN_ON_CLOSED_OR_FAILED) {
      runPendingAction();
    }

    AdLoader.onInterstitialFinished();
  }

  protected void onAdHidden() {
  }

  protected void onAdPrepared(Activity activity) {
  }

  protected void onAdShown(Activity activity) {
  }

  protected abstract boolean canShowAd(Activity activity);

  protected abstract boolean displayAd(Activity activity);

  protected abstract ShowTiming getShowTiming();

  protected abstract boolean hasPendingLoad();

  protected abstract boolean isLoaded();

  protected abstract void loadAd();

  public String getAdKey() {
    return "developer_forgot_about_this_one";
  }

  static AudioItem lastAudioItem;

  static boolean awaitingAudioItem;

  static Context appContext;

  static android.support.v4.content.LocalBroadcastManager localBroadcast;

  static AudioServiceReceiver audioReceiver;

  /**
   * On a Paused broadcast, stores the parcelable audio item only while awaitingAudioItem is set,
   * then clears the flag so only the first such broadcast is kept.
   */
  public static class AudioServiceReceiver extends BroadcastReceiver
  {
    public void onReceive(Context context, Intent intent) {
      if ((intent != null) && ("".equals(intent.getAction()))) {
        String actionParam = intent.getStringExtra("");
        switch (AudioService.PlaybackState.valueOf(actionParam)) {
        case Paused:
          if (InterstitialHelperBase.awaitingAudioItem) {
            InterstitialHelperBase.lastAudioItem = ((AudioItem)intent.getParcelableExtra(""));
            InterstitialHelperBase.awaitingAudioItem = false;
          }
          break;
        }
      }
    }
  }
}
