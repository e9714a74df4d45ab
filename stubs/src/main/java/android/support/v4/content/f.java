// Stand-in for the support library's local broadcast manager, under the shrunk name the app uses:
// a(Context) gives the app's instance, a(receiver, filter) registers, a(intent) delivers the
// intent at once to every registered receiver whose filter matches it. Nothing leaves the process.
package android.support.v4.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public final class f
{
    private static f instance;

    private final Context context;
    private final Map<BroadcastReceiver, IntentFilter> receivers = new LinkedHashMap<>();

    private f(Context context)
    {
        this.context = context;
    }

    public static f a(Context context)
    {
        // One instance per application: a new Application (a new process) starts with no receivers.
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app)
        {
            instance = new f(app);
        }
        return instance;
    }

    public void a(BroadcastReceiver receiver, IntentFilter filter)
    {
        receivers.put(receiver, filter);
    }

    /** True if a receiver took the intent. */
    public boolean a(Intent intent)
    {
        boolean delivered = false;
        for (Map.Entry<BroadcastReceiver, IntentFilter> entry : new ArrayList<>(receivers.entrySet()))
        {
            if (entry.getValue().match(context.getContentResolver(), intent, false, "f") >= 0)
            {
                entry.getKey().onReceive(context, intent);
                delivered = true;
            }
        }
        return delivered;
    }
}
