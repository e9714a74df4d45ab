/*
 * Checks that Html108510 refuses a NAVIGATION_PAGE that climbs out of its asset folder with "..",
 * and shows its default page instead.
 */
package com.garnezo.momolandlyrics;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Html108510Test
{
    @Test
    public void refusesANavigationPageThatLeavesItsArchive()
    {
        Intent intent = new Intent().putExtra(IntentUtils.NAVIGATION_PAGE, "/../Html108474/index.html");
        // The webView field is read directly, so it must stay visible inside the package.
        Html108510 screen = Robolectric.buildActivity(Html108510.class, intent).setup().get();
        assertEquals(screen.getString(R.string.Html108510_webview_content),
                shadowOf(screen.webView).getLastLoadedUrl());
    }
}
