package com.garnezo.momolandlyrics;

/**
 * The largest bitmap a hardware-accelerated canvas takes, as MaxTextureSizeLinearLayout records it.
 */
public class TextureLimits
{
    public static int maxWidth;
    public static int maxHeight;
}
