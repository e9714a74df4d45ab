// Stand-in for the support library's ContextCompat: only the member this app calls, handed on to
// the framework (API 23 and later).
package android.support.v4.content;

import android.content.Context;

public class ContextCompat
{
    public static int checkSelfPermission(Context context, String permission)
    {
        return context.checkSelfPermission(permission);
    }
}
