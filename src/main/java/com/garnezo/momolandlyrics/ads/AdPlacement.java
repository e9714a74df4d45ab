package com.garnezo.momolandlyrics.ads;

/**
 * Where a banner goes on a screen. NONE: the screen shows no banner.
 */
public enum AdPlacement
{
    NONE
}
