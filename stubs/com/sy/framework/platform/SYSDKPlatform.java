/*
 * Stand-in for the SY channel SDK's platform, a sign-in and billing service that is not rebuilt
 * here. It signs a stand-in account in, its billing answers unpaid, it has no exit screen, and it
 * logs each call and each answer that it reports to the listener.
 */
package com.sy.framework.platform;

import android.util.Log;

import com.sy.framework.SYSDKListener;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class SYSDKPlatform {

    private static final String TAG = "SYSDKPlatform";
    private static final SYSDKPlatform instance = new SYSDKPlatform();

    private SYSDKListener listener;
    private boolean initDone;
    private int accounts;
    /** The signed-in account, null when signed out. */
    private String userId;
    private Map<String, String> role = new HashMap<String, String>();

    public static SYSDKPlatform getInstance() {
        return instance;
    }

    public void setListener(SYSDKListener listener) {
        this.listener = listener;
    }

    /** SYSDK's init answer: 1 when done, else 2. */
    public void onInit(boolean done) {
        initDone = done;
        report(done ? 1 : 2, null);
    }

    public void signOut() {
        userId = null;
    }

    public boolean isLogined() {
        return userId != null;
    }

    public void doLogin() {
        Log.d(TAG, "doLogin");
        if (initDone) {
            signIn();
        } else {
            report(4, null);
        }
    }

    private void signIn() {
        userId = "sy" + (++accounts);
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", userId);
        map.put("token", UUID.randomUUID().toString());
        map.put("platformId", "sy");
        report(3, map);
    }

    /** Billing answers unpaid: 8 with the order it was given. */
    public void doPay(Map<String, String> params) {
        Log.d(TAG, "doPay " + params);
        report(8, new HashMap<String, String>(params));
    }

    public void doAccountSwitch() {
        Log.d(TAG, "doAccountSwitch");
        if (isLogined()) {
            signOut();
            report(5, null);
            signIn();
        } else {
            report(6, null);
        }
    }

    public void doAntiAddictionQuery() {
        Log.d(TAG, "doAntiAddictionQuery");
        if (isLogined()) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("result", "userId=" + userId + "&adult=1");
            report(13, map);
        } else {
            report(14, null);
        }
    }

    /** No exit screen of its own: the game asks the player (10). */
    public void doExit() {
        Log.d(TAG, "doExit");
        report(10, null);
    }

    public void doEnterPlatform() {
        Log.d(TAG, "doEnterPlatform " + userId);
    }

    public boolean hasPlatformUserCenter() {
        return true;
    }

    public void setRoleInfo(Map<String, String> params) {
        role = new HashMap<String, String>(params);
        Log.d(TAG, "setRoleInfo " + role);
    }

    public void onRoleLevelUpgrade(int level) {
        role.put("roleLevel", String.valueOf(level));
        Log.d(TAG, "onRoleLevelUpgrade " + level);
    }

    private void report(int requestCode, Map<String, String> map) {
        Log.d(TAG, "report " + requestCode + " " + map);
        listener.onCallBack(requestCode, map);
    }
}
