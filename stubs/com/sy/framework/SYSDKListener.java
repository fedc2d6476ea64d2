/*
 * Stand-in for the SY channel SDK's listener, which is not served by any registry: the SDK
 * answers each call with a request code and its data.
 */
package com.sy.framework;

import java.util.Map;

public interface SYSDKListener {
    void onCallBack(int requestCode, Map<String, String> map);
}
