/*
 * Drives the launcher activity under Robolectric and makes the game's calls on the plug-in that
 * KYPlatform holds, checking the results through the Android log. GameActivity's lines are what
 * the game heard, and SYSDKPlatform's and SPluginWrapper's lines are what reached the channel.
 * Tests call idle() to run what was posted to the main looper before reading those lines. SYSDK
 * and SYSDKPlatform are process-wide singletons, so start() signs out first, and login() is the
 * shared way to reach a signed-in state.
 */
package com.fenrelia.bt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.fenrelia.IFenreliaSDK;
import com.fenrelia.KYPlatform;
import com.sy.framework.SYSDK;
import com.sy.framework.platform.SYSDKPlatform;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTelephonyManager;

/** The game's calls, made on the plug-in that the launcher activity created and joined. */
@RunWith(RobolectricTestRunner.class)
public class FenreliaSDKTest {

    /**
     * The order used by the pay tests: payNum 650 must arrive as productPrice "6", since 650 / 100
     * keeps only the whole 6 and drops the 50.
     */
    private static final String ORDER = "{\"payNum\":\"650\",\"billNo\":\"B-7\",\"roleId\":\"r1\",\"nick\":\"Ann\","
            + "\"serverId\":\"s1\",\"serverName\":\"One\",\"level\":\"7\",\"produceId\":\"gem60\",\"payName\":\"gems\"}";

    /**
     * Kept so that the lifecycle test can drive the same activity on past setup().
     */
    private ActivityController<GameActivity> controller;
    private GameActivity activity;
    /**
     * Taken from KYPlatform after setup, so it is the plug-in GameActivity.onCreate joined, not a
     * new one.
     */
    private IFenreliaSDK sdk;

    @Before
    public void start() {
        // The SDK stand-in lives as long as the test JVM: each test starts signed out.
        SYSDK.getInstance().release();
        // setup() runs create, start and resume, so the join has happened and the first
        // SPluginWrapper lines are onStart and onResume.
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        activity = controller.get();
        sdk = KYPlatform.getInstance().getSDK();
    }

    @Test
    public void startRunsTheApplicationAndReportsInit() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof FenreliaApplication);
        // The init line must carry all three keys, because SYSDK.init reports success only when
        // name, shortName and direction are all non-empty.
        String init = last("SYSDK");
        assertTrue(init, init.contains("name=fenrelia") && init.contains("shortName=fr")
                && init.contains("direction=landscape"));
        assertEquals("callback 2000: success", lastGame());

        // A second callInit must answer "true" and tell the game again with callback 2000.
        assertEquals("true", sdk.callInit(""));
        assertEquals("callback 2000: true", lastGame());
    }

    @Test
    public void loginReportsTheAccountAndLoginInfoHoldsIt() throws Exception {
        // A device id is set so that ky_code can be checked against a known value.
        shadowOf(activity.getSystemService(TelephonyManager.class)).setDeviceId("860001");
        Map<String, String> login = login();

        // SYSDKPlatform numbers its accounts "sy1", "sy2" and so on, and release() never resets
        // that count, so only the prefix is fixed across tests.
        assertTrue(login.get("uid").startsWith("sy"));
        assertFalse(login.get("token").isEmpty());
        assertEquals("sy", login.get("platformId"));
        // SYSDKPlatform's sign-in map holds only userId, token and platformId, yet the game's
        // callback must also carry these fixed keys.
        assertEquals("1024", login.get("game_id"));
        assertEquals("2048", login.get("gcid"));
        assertEquals("88", login.get("sdk_id"));
        assertEquals("1", login.get("url_original"));
        assertEquals("860001", login.get("ky_code"));

        JSONObject info = new JSONObject(sdk.loginInfo(""));
        // Equal sizes rule out extra keys in loginInfo, and the loop then rules out any differing
        // value.
        assertEquals(login.size(), info.length());
        for (Map.Entry<String, String> entry : login.entrySet()) {
            assertEquals(entry.getValue(), info.getString(entry.getKey()));
        }
    }

    @Test
    public void loginWithoutPhoneStatePermissionSendsAnEmptyKyCode() {
        ShadowTelephonyManager telephony = shadowOf(activity.getSystemService(TelephonyManager.class));
        // The id is set so that an empty ky_code can only come from the missing permission.
        telephony.setDeviceId("860001");
        // Without the permission, reading the device id throws SecurityException, which
        // KYPlatform.getImei turns into "".
        telephony.setReadPhoneStatePermission(false);
        assertEquals("", login().get("ky_code"));
    }

    @Test
    public void payReachesTheSdkOnlyWhenSignedIn() {
        // Before sign-in, showPay still answers "true", yet no doPay line may appear.
        assertEquals("true", sdk.showPay(ORDER));
        idle();
        assertNull(sent("doPay"));

        login();
        sdk.showPay(ORDER);
        idle();
        // The order fields must be renamed: billNo becomes extendInfo, produceId becomes
        // productId, nick becomes roleName, serverId becomes zoneId and level becomes roleLevel.
        Map<String, String> pay = sent("doPay");
        assertEquals("6", pay.get("productPrice"));
        assertEquals("B-7", pay.get("extendInfo"));
        assertEquals("gem60", pay.get("productId"));
        assertEquals("r1", pay.get("roleId"));
        assertEquals("Ann", pay.get("roleName"));
        assertEquals("s1", pay.get("zoneId"));
        assertEquals("7", pay.get("roleLevel"));
        // Billing answers unpaid: nothing is reported to the game.
        assertTrue(lastGame().startsWith("callback 2001"));
    }

    @Test
    public void payPriceIsWholeYuanOfPayNum() {
        login();
        // Each case is a payNum and the price it must give: "99" is under one whole yuan and gives
        // 0, while text that is not a number, or no payNum at all, gives 1.
        for (String[] c : new String[][] {{"\"99\"", "0"}, {"\"abc\"", "1"}, {null, "1"}}) {
            sdk.showPay(c[0] == null ? "{}" : "{\"payNum\":" + c[0] + "}");
            idle();
            // sent() reads the latest doPay line, so each pass checks its own call.
            assertEquals(c[0], c[1], sent("doPay").get("productPrice"));
        }
        sdk.showPay("not json");
        idle();
        assertEquals("1", sent("doPay").get("productPrice"));
    }

    @Test
    public void sendDataReportsTheRoleOnEnterAndLevelChange() {
        // serverSelect and createRole must not set role info; only enterGameServer does.
        sdk.sendData("{\"cmd\":\"serverSelect\",\"roleId\":\"r1\"}");
        sdk.sendData("{\"cmd\":\"createRole\",\"roleId\":\"r1\"}");
        assertNull(sent("setRoleInfo"));

        assertEquals("true", sdk.sendData("{\"cmd\":\"enterGameServer\",\"roleId\":\"r1\",\"nick\":\"Ann\","
                + "\"serverId\":\"s1\",\"serverName\":\"One\",\"level\":\"1\",\"yb\":\"30\"}"));
        Map<String, String> role = sent("setRoleInfo");
        assertEquals("r1", role.get("roleId"));
        assertEquals("Ann", role.get("roleName"));
        assertEquals("s1", role.get("zoneId"));
        assertEquals("One", role.get("zoneName"));
        // The game's yb reaches SYSDKPlatform as balance, and level 1 marks the role as new.
        assertEquals("30", role.get("balance"));
        assertEquals("1", role.get("isNewRole"));

        sdk.sendData("{\"cmd\":\"levelChange\",\"level\":\"5\"}");
        // The level text is passed on as a number to onRoleLevelUpgrade.
        assertEquals("onRoleLevelUpgrade 5", last("SYSDKPlatform"));
    }

    @Test
    public void newRoleFollowsTheGameElseTheLevel() {
        // A newRole sent by the game wins over the level.
        sdk.sendData("{\"cmd\":\"enterGameServer\",\"level\":\"1\",\"newRole\":\"0\"}");
        assertEquals("0", sent("setRoleInfo").get("isNewRole"));
        sdk.sendData("{\"cmd\":\"enterGameServer\",\"level\":\"3\"}");
        assertEquals("0", sent("setRoleInfo").get("isNewRole"));
        // A level that is not a number counts as level 1, so the role is new, and levelChange
        // below also reports 1.
        sdk.sendData("{\"cmd\":\"enterGameServer\",\"level\":\"x\"}");
        assertEquals("1", sent("setRoleInfo").get("isNewRole"));

        sdk.sendData("{\"cmd\":\"levelChange\",\"level\":\"x\"}");
        assertEquals("onRoleLevelUpgrade 1", last("SYSDKPlatform"));

        // Text that is not JSON still answers "true" but must add no SYSDKPlatform line, which
        // counting the lines proves.
        int before = log("SYSDKPlatform").size();
        assertEquals("true", sdk.sendData("not json"));
        assertEquals(before, log("SYSDKPlatform").size());
    }

    @Test
    public void userCenterOpensThePlatform() {
        login();
        assertEquals("true", sdk.userCenter(""));
        idle();
        // doEnterPlatform logs the signed-in userId, so the "sy" prefix shows that a signed-in
        // account reached the platform.
        assertTrue(last("SYSDKPlatform").startsWith("doEnterPlatform sy"));
    }

    @Test
    public void switchAccountSignsOutThenInAndSkipsTheNextLogin() {
        // While signed out, SYSDKPlatform answers 6, and the game's last line must still read as
        // init's callback 2000.
        sdk.switchAccount("");
        idle();
        assertEquals("callback 2000: success", lastGame());

        String first = login().get("uid");
        sdk.switchAccount("");
        idle();
        List<String> game = log("GameActivity");
        // Signed in, the switch signs out (5) and then back in (3). The game therefore hears 2006
        // with empty data just before a 2001 for the next account number.
        assertEquals("callback 2006: ", game.get(game.size() - 2));
        assertFalse(first.equals(parse(lastGame()).get("uid")));

        int logins = game.size();
        // Right after a switch, the next showLogin must log nothing for the game, and the login
        // after that must log exactly one line.
        sdk.showLogin("");
        idle();
        assertEquals(logins, log("GameActivity").size());
        login();
        assertEquals(logins + 1, log("GameActivity").size());
    }

    @Test
    public void loginOutReportsLogout() {
        assertEquals("true", sdk.loginOut(""));
        idle();
        assertEquals("callback 2006: 注销成功", lastGame());
    }

    @Test
    public void backKeyAsksThePlayerAndExitFinishesTheGame() {
        login();
        // A full press is sent because Android's Activity acts on back at key-up, after tracking
        // the key-down.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Declining keeps both the activity and the signed-in session.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(activity.isFinishing());
        assertTrue(SYSDKPlatform.getInstance().isLogined());

        // Called directly, PressBack answers true, and the exit question appears again.
        assertTrue(sdk.PressBack(""));
        idle();
        // Confirming exit must send ucall 102, which finishes GameActivity, and must end the SDK
        // session.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("ucall 102", lastGame());
        assertTrue(activity.isFinishing());
        assertFalse(SYSDKPlatform.getInstance().isLogined());
    }

    @Test
    public void antiAddictionQueryAnswers2013() throws Exception {
        // Signed out, SYSDKPlatform answers 14, which the game must hear as 2013 with type error
        // and empty data.
        assertNull(sdk.customMethod(2013, ""));
        idle();
        assertEquals("callback 2013: {\"type\":\"error\",\"data\":\"\"}", lastGame());

        String uid = login().get("uid");
        sdk.customMethod(2013, "");
        idle();
        JSONObject answer = new JSONObject(lastGame().substring("callback 2013: ".length()));
        assertEquals("success", answer.getString("type"));
        // The 2013 data is the SYSDKPlatform result in URL-encoded form, so it is decoded before
        // it is compared.
        assertEquals("userId=" + uid + "&adult=1", URLDecoder.decode(answer.getString("data"), "UTF-8"));
    }

    @Test
    public void sdkIdAndLifecycleReachTheChannel() {
        assertEquals("88", sdk.getSDKId());
        // getSDKId must match the sdk_id that login sent, which is "88".
        assertEquals("bt", sdk.getSuffix(""));

        // Drives a second round of the lifecycle after the one setup() ran, ending in destroy.
        controller.newIntent(new Intent()).windowFocusChanged(false).pause().stop().restart().resume().pause().stop()
                .destroy();
        List<String> calls = new ArrayList<String>();
        for (String call : log("SPluginWrapper")) {
            // Only the first word of each line is kept, since some lines, such as onNewIntent and
            // onWindowFocusChanged, also log their arguments.
            calls.add(call.split(" ")[0]);
        }
        // SPluginWrapper has no onCreate, so the list begins with setup()'s onStart and onResume.
        assertEquals(List.of("onStart", "onResume", "onNewIntent", "onWindowFocusChanged", "onPause", "onStop",
                "onRestart", "onStart", "onResume", "onPause", "onStop", "onDestroy"), calls);
    }

    /** Signs in through showLogin and gives the login data that callback 2001 carried. */
    private Map<String, String> login() {
        sdk.showLogin("");
        idle();
        // Relies on showLogin's callback being the game's last line.
        return parse(lastGame());
    }

    private static Map<String, String> parse(String callback) {
        return pairs(callback.substring("callback 2001: ".length()), "&");
    }

    private static Map<String, String> pairs(String text, String separator) {
        Map<String, String> map = new HashMap<String, String>();
        for (String pair : text.split(separator)) {
            // The limit of 2 keeps a value that contains "=" whole; a pair with no "=" gives a
            // one-element array, and kv[1] throws.
            String[] kv = pair.split("=", 2);
            map.put(kv[0], kv[1]);
        }
        return map;
    }

    /** The params of the SDK stand-in's last such call, or null when it was not called. */
    private Map<String, String> sent(String call) {
        Map<String, String> map = null;
        for (String line : log("SYSDKPlatform")) {
            if (line.startsWith(call + " {")) {
                // For a line such as "doPay {a=1, b=2}", the call name, the space and the brace
                // are cut off in front and the closing brace at the end, leaving "a=1, b=2". A
                // later matching line replaces the map, so the last call wins.
                map = pairs(line.substring(call.length() + 2, line.length() - 1), ", ");
            }
        }
        return map;
    }

    private static void idle() {
        // Runs every task posted to the main looper that is due now.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> log(String tag) {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    private static String last(String tag) {
        List<String> messages = log(tag);
        // Throws when the tag has no lines.
        return messages.get(messages.size() - 1);
    }

    private static String lastGame() {
        return last("GameActivity");
    }
}
