package com.fenrelia.bt;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.fenrelia.KYPlatform;

/**
 * The launcher activity. It stands in for the game engine only this far: it creates the channel
 * plug-in, joins both to KYPlatform, passes its lifecycle on to the plug-in and logs what the
 * plug-in hands back to the game. Ucall 102 (exit game) finishes it, and the back key asks the
 * plug-in to exit instead of finishing at once.
 */
public class GameActivity extends Activity implements KYPlatform.GameListener {

    private static final String TAG = "GameActivity";

    private final FenreliaSDK sdk = new FenreliaSDK();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KYPlatform.getInstance().join(this, sdk, this);
        sdk.onCreate(savedInstanceState);
    }

    @Override
    public void onCallback(int code, String data) {
        Log.i(TAG, "callback " + code + ": " + data);
    }

    @Override
    public void onUcall(int code) {
        Log.i(TAG, "ucall " + code);
        if (code == 102) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        sdk.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        sdk.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStart() {
        super.onStart();
        sdk.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        sdk.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        sdk.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        sdk.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        sdk.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sdk.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        sdk.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        sdk.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        sdk.onKeyDown(keyCode, event);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        sdk.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        sdk.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        sdk.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return sdk.dispatchKeyEvent(event) || super.dispatchKeyEvent(event);
    }

    /** The plug-in decides how the game exits: PressBack leads to its exit answer. */
    @Override
    public void onBackPressed() {
        sdk.onBackPressed();
        sdk.PressBack("");
    }
}
