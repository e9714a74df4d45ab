package com.garnezo.momolandlyrics;

/**
 * When InterstitialHelperBase runs its pending action around an ad.
 */
public enum ShowTiming
{
    RUN_BEFORE_SHOWING,
    RUN_AFTER_SHOWING,
    RUN_ON_CLOSED,
    RUN_ON_CLOSED_OR_FAILED
}
