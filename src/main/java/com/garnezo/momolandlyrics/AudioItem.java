/*
 * Carries no fields: writing adds nothing to the parcel and reading builds a new empty AudioItem,
 * so every received item is a fresh one.
 */
package com.garnezo.momolandlyrics;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The item that the audio service hands on with its broadcast.
 */
public class AudioItem implements Parcelable
{
    public static final Creator<AudioItem> CREATOR = new Creator<AudioItem>()
    {
        public AudioItem createFromParcel(Parcel in)
        {
            return new AudioItem();
        }

        public AudioItem[] newArray(int size)
        {
            return new AudioItem[size];
        }
    };

    public int describeContents()
    {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags)
    {
    }
}
