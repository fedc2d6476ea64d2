package com.fenrelia;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

import org.json.JSONObject;

/**
 * Joins the game's activity and its channel plug-in: serves the app's files and the device id,
 * hands the plug-in's callback codes and ucalls on to the game, and runs plug-in work on the main
 * thread.
 */
public class KYPlatform {

    private static final String TAG = "KYPlatform";

    /** The game's side of the platform: it hears the plug-in's callback codes and ucalls. */
    public interface GameListener {
        void onCallback(int code, String data);

        void onUcall(int code);
    }

    private static final KYPlatform instance = new KYPlatform();

    private Activity activity;
    private IFenreliaSDK sdk;
    private GameListener listener;

    public static KYPlatform getInstance() {
        return instance;
    }

    public void join(Activity activity, IFenreliaSDK sdk, GameListener listener) {
        this.activity = activity;
        this.sdk = sdk;
        this.listener = listener;
    }

    public Activity getActivity() {
        return activity;
    }

    /** The plug-in that the game's calls go to. */
    public IFenreliaSDK getSDK() {
        return sdk;
    }

    /** The trimmed text of the asset, or "" when there is none. */
    public String loadFileContent(String name) {
        try (InputStream in = activity.getAssets().open(name)) {
            Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
            return scanner.hasNext() ? scanner.next().trim() : "";
        } catch (IOException e) {
            Log.w(TAG, "no asset " + name);
            return "";
        }
    }

    /** The device id, or "" without READ_PHONE_STATE or when the device has none. */
    public String getImei() {
        try {
            TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
            String id = telephony.getDeviceId();
            return id == null ? "" : id;
        } catch (SecurityException e) {
            return "";
        }
    }

    public void callback(int code, String data) {
        listener.onCallback(code, data);
    }

    public void callback(int code, JSONObject data) {
        callback(code, data.toString());
    }

    public void ucall(int code) {
        listener.onUcall(code);
    }

    public void runOnMain(Handler.Callback callback) {
        new Handler(Looper.getMainLooper(), callback).sendEmptyMessage(0);
    }
}
