package com.garnezo.momolandlyrics;

public class AudioService
{
    /** The playback state that the audio service broadcasts. */
    public enum PlaybackState
    {
        Paused
    }
}
