package com.garnezo.momolandlyrics;

import android.app.Application;
import android.content.IntentFilter;

/**
 * Registers the audio service receiver on the app's local broadcasts.
 */
public class LyricsApplication extends Application
{
    @Override
    public void onCreate()
    {
        super.onCreate();
        InterstitialHelperBase.appContext = this;
        InterstitialHelperBase.localBroadcast = android.support.v4.content.LocalBroadcastManager.getInstance(this);
        InterstitialHelperBase.audioReceiver = new InterstitialHelperBase.AudioServiceReceiver();
        // The action is the receiver's own (hidden) action name, empty as it stands there.
        InterstitialHelperBase.localBroadcast.registerReceiver(InterstitialHelperBase.audioReceiver, new IntentFilter(""));
    }
}
