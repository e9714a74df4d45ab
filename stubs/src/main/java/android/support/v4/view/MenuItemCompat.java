// Stand-in for the support library's MenuItemCompat, under the shrunk names the app calls:
// b(item) shows the app's loading view in the item's place, a(item) takes it away.
package android.support.v4.view;

import android.view.MenuItem;

public class MenuItemCompat
{
    public static void a(MenuItem item)
    {
        item.setActionView(null);
    }

    public static void b(MenuItem item)
    {
        item.setActionView(com.garnezo.momolandlyrics.R.layout.refresh_progress);
    }
}
