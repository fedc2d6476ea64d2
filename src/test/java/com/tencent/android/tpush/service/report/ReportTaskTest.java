/*
 * Runs a ReportTask for each of types 1, 2 and 3 against a SrvMessageManager whose reports go to
 * the log instead of being sent. It then reads that manager's log lines in order, one for each
 * run, and checks what each report carried.
 */
package com.tencent.android.tpush.service.report;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ReportTaskTest {

    @Test
    public void eachTypeRunsItsReport() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SrvMessageManager manager = new SrvMessageManager(Arrays.asList("msg-1", "msg-2"));
        new ReportTask(manager, context, 1).run();
        new ReportTask(manager, context, 2).run();
        new ReportTask(manager, context, 3).run();

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SrvMessageManager");
        // Type 1 must report all the pending items, under the app's package name.
        JSONObject business = new JSONObject(logs.get(0).msg.substring("business report ".length()));
        assertEquals("com.fenrelia.bt", business.getString("package"));
        assertEquals("[\"msg-1\",\"msg-2\"]", business.getJSONArray("items").toString());
        JSONObject device = new JSONObject(logs.get(1).msg.substring("device report ".length()));
        // Type 2 must give a device report with accessId -1 and the device model.
        assertEquals(-1L, device.getLong("accessId"));
        assertEquals(Build.MODEL, device.getString("model"));
        // Type 3 writes no report, only this warning.
        assertEquals(Log.WARN, logs.get(2).type);
        assertEquals("unknown report type", logs.get(2).msg);
        // Exactly three lines, so no type logged twice.
        assertEquals(3, logs.size());
    }
}
