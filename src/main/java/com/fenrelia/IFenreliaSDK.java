package com.fenrelia;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The base of a channel plug-in. The game's activity passes its lifecycle on to these methods,
 * and the game's calls (login, pay, role data, ...) reach the plug-in through them.
 */
public abstract class IFenreliaSDK {

    /** The running activity that KYPlatform was joined to. */
    public Activity getActivity() {
        return KYPlatform.getInstance().getActivity();
    }

    /** The parsed object, or null for text that is not a JSON object. */
    public JSONObject str2Json(String data) {
        try {
            return new JSONObject(data);
        } catch (JSONException e) {
            return null;
        }
    }

    /** A plug-in with no custom methods answers null. */
    public String customMethod(Integer methodId, String data) {
        return null;
    }

    public Boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        return null;
    }

    public void onKeyDown(int keyCode, KeyEvent event) {
    }

    /** No optional feature is supported unless a plug-in says so. */
    public Boolean isSupport(int support) {
        return false;
    }

    public abstract Boolean onCreate(Bundle savedInstanceState);

    public abstract Boolean onNewIntent(Intent intent);

    public abstract Boolean onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract Boolean onResume();

    public abstract Boolean onDestroy();

    public abstract Boolean onRestart();

    public abstract Boolean onPause();

    public abstract Boolean onStop();

    public abstract Boolean onStart();

    public abstract Boolean onWindowFocusChanged(boolean hasFocus);

    public abstract Boolean onBackPressed();

    public abstract Boolean onConfigurationChanged(Configuration newConfig);

    public abstract Boolean onRestoreInstanceState(Bundle savedInstanceState);

    public abstract Boolean onSaveInstanceState(Bundle outState);

    public abstract boolean dispatchKeyEvent(KeyEvent event);

    public abstract String callInit(String params);

    public abstract String showLogin(String params);

    public abstract String showPay(String data);

    public abstract String userCenter(String data);

    public abstract String switchAccount(String data);

    public abstract String sendData(String data);

    public abstract String loginOut(String data);

    public abstract String loginInfo(String data);

    public abstract Boolean PressBack(String data);

    public abstract String getSDKId();

    public abstract String SetCallback(String url);

    public abstract String confirmUserName(String data);

    public abstract String getSuffix(String data);

    public abstract String customExtraData(String data);
}
