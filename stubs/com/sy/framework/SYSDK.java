/*
 * Stand-in for the SY channel SDK's entry point, a sign-in and billing service that is not
 * rebuilt here. Init succeeds when the channel config is given; the answer goes to the
 * SYSDKPlatform listener.
 */
package com.sy.framework;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.sy.framework.platform.SYSDKPlatform;

import java.util.Map;

public class SYSDK {

    private static final String TAG = "SYSDK";
    private static final SYSDK instance = new SYSDK();

    private boolean debug;

    public static SYSDK getInstance() {
        return instance;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /** Reports 1 (init done) when name, shortName and direction are given, else 2 (init failed). */
    public void init(Activity activity, Map<String, String> params) {
        Log.d(TAG, "init " + params + " debug=" + debug);
        SYSDKPlatform.getInstance().onInit(!TextUtils.isEmpty(params.get("name"))
                && !TextUtils.isEmpty(params.get("shortName")) && !TextUtils.isEmpty(params.get("direction")));
    }

    /** Ends the session: the account is signed out. */
    public void release() {
        Log.d(TAG, "release");
        SYSDKPlatform.getInstance().signOut();
    }
}
