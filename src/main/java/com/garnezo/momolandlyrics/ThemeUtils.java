package com.garnezo.momolandlyrics;

import android.app.Activity;
import android.content.pm.PackageManager;

public class ThemeUtils
{
    /**
     * The activity's theme resource id as the manifest gives it, or 0 if it has none.
     */
    public static int getThemeResId(Activity activity)
    {
        try
        {
            return activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).getThemeResource();
        }
        catch (PackageManager.NameNotFoundException e)
        {
            return 0;
        }
    }
}
