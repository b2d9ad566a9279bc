package com.umeng.a;

import android.content.Context;
import android.util.Log;

/**
 * Replacement for the analytics and online-config SDK, whose service can't be had here. The
 * online config is kept in the app's SharedPreferences file "online_config"; the analytics
 * session calls log one line each under the tag "analytics", as there is no server to send them to.
 */
public final class a_2 {
    public static final String CONFIG_FILE = "online_config";
    private static final String TAG = "analytics";

    /** The online config's value for key, or null when it holds none. */
    public static String a(Context context, String key) {
        return context.getSharedPreferences(CONFIG_FILE, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void c(Context context) {
        Log.i(TAG, "session start");
    }

    public static void b(Context context) {
        Log.i(TAG, "session resume");
    }

    public static void a(Context context) {
        Log.i(TAG, "session pause");
    }
}
