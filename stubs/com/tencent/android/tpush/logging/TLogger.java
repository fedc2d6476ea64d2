/*
 * Replacement for the push SDK's logger, which is not served by any registry: it writes to the
 * Android log.
 */
package com.tencent.android.tpush.logging;

import android.util.Log;

public class TLogger {

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }
}
