/*
 * Replacement for the push SDK's message manager, which is not served by any registry. The push
 * server can't be had, so each report is built from what it is given and written to the log
 * instead of being sent.
 */
package com.tencent.android.tpush.service.report;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SrvMessageManager {

    private static final String TAG = "SrvMessageManager";

    private final List<String> pending;

    /** @param pending the business items waiting to be reported */
    public SrvMessageManager(List<String> pending) {
        this.pending = pending;
    }

    /** Reports the given business items; null reports all pending ones. */
    void reportBusiness(Context context, List<String> items) {
        Map<String, Object> report = new HashMap<String, Object>();
        report.put("package", context.getPackageName());
        report.put("items", items == null ? pending : items);
        Log.i(TAG, "business report " + new JSONObject(report));
    }

    void reportDevice(Context context, long accessId) {
        Map<String, Object> report = new HashMap<String, Object>();
        report.put("package", context.getPackageName());
        report.put("accessId", accessId);
        report.put("model", Build.MODEL);
        report.put("android", Build.VERSION.RELEASE);
        Log.i(TAG, "device report " + new JSONObject(report));
    }
}
