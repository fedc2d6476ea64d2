/*
 * Stand-in for the SY channel SDK's share module, which is not served by any registry: it keeps
 * the listener; nothing is shared here.
 */
package com.sy.framework.share;

import com.sy.framework.SYSDKListener;

public class SYSDKShare {

    private static final SYSDKShare instance = new SYSDKShare();

    private SYSDKListener listener;

    public static SYSDKShare getInstance() {
        return instance;
    }

    public void setListener(SYSDKListener listener) {
        this.listener = listener;
    }
}
