/*
 * Robolectric tests drive the channel from KYPlatform.init the way a game does. They check what
 * reaches a Callbacks listener and what the SDK logs. Each test starts with a fresh Activity, init
 * and onCreate, and consumes onCreate's 2000 callback. Login checks parse the 2001 callback as a
 * URL query. Pay, role and lifecycle checks read the last SDK log line with a given prefix, parsed
 * as JSON where it carries parameters. Callbacks.next asserts the code of the next queued call, so
 * each test must consume callbacks in the order they arrive.
 */
package com.fenrelia.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.fenrelia.Callbacks;
import com.fenrelia.IFenreliaSDK;
import com.fenrelia.KYPlatform;
import com.springgame.sdk.SPGameSdk;
import com.springgame.sdk.model.fb.FBTools;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Supplies the Android framework, captured logs and a main looper that the test runs by hand.
 */
@RunWith(RobolectricTestRunner.class)
public class FenreliaSDKTest {

    private final Callbacks calls = new Callbacks();
    private Activity activity;
    private IFenreliaSDK channel;

    /** The game's start: init from its Activity, then the channel's onCreate. */
    @Before
    public void start() throws Exception {
        // FB_TOOLS is a static shared across tests in this JVM. Resetting it before each test
        // keeps an earlier test's setting from reaching this one.
        FBTools.FB_TOOLS.setIfbReslut(null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // init points the singleton's listener at this test's queue, so later callbacks land here.
        channel = KYPlatform.getInstance().init(activity, calls);
        channel.onCreate(null);
        // Consumes onCreate's callback now. Otherwise each test's first next() would receive this
        // 2000 and fail its code check.
        assertEquals("{}", calls.data(2000));
    }

    private Map<String, String> login() throws Exception {
        channel.showLogin("");
        Map<String, String> query = new HashMap<>();
        // Splits "k=v&k2=v2" on '&'. The limit of 2 keeps any '=' inside a value, and values are
        // URL-decoded, so "uuid=a%3Db" gives "a=b".
        for (String pair : calls.data(2001).split("&")) {
            String[] keyValue = pair.split("=", 2);
            query.put(keyValue[0], URLDecoder.decode(keyValue[1], "UTF-8"));
        }
        return query;
    }

    /** The last line that the SDK stand-in logged starting with prefix, without the prefix. */
    private static String sdkLog(String prefix) {
        return lastLog("SPGameSdk", prefix);
    }

    private static String lastLog(String tag, String prefix) {
        // Runs posted main-thread work first so that its log lines exist before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        String found = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // Keeps overwriting, so the latest matching line wins. Pay relies on this to see its
            // second order.
            if (item.msg.startsWith(prefix)) found = item.msg.substring(prefix.length());
        }
        assertTrue("SDK never logged " + prefix, found != null);
        return found;
    }

    private static JSONObject logoutJson() throws Exception {
        // The 2006 callback is compared as text, so the key order showLogin, method, type matters
        // as well as the values.
        return new JSONObject().put("showLogin", 0).put("method", "switchAccount").put("type", "success");
    }

    @Test
    public void callInitSendsTrue() throws Exception {
        assertEquals("true", channel.callInit(""));
        // callInit answers both directly and through a 2000 callback.
        assertEquals("true", calls.data(2000));
    }

    @Test
    public void loginSendsTheQueryForTheServer() throws Exception {
        Map<String, String> query = login();
        assertEquals("100", query.get("game_id"));
        assertEquals("1000", query.get("gcid"));
        assertEquals("springgame", query.get("sdk_id"));
        assertEquals("com.fenrelia", query.get("package_name"));
        assertEquals("1.0.0", query.get("sh_ver"));
        // The device id is stored in SharedPreferences, so this call returns the same id that the
        // login sent.
        assertEquals(KYPlatform.info().getDeviceId(), query.get("ky_code"));
        assertNotEquals("", query.get("uuid"));
        assertNotEquals("", query.get("login_token"));
    }

    @Test
    public void loginInfoAnswersTheLastLoginAndSettings() throws Exception {
        login();
        // Logs in twice so that loginInfo must report the latest login, not the first.
        Map<String, String> last = login();
        JSONObject info = new JSONObject(channel.loginInfo(""));
        assertEquals(last.get("login_token"), info.getString("login_token"));
        assertEquals(last.get("uuid"), info.getString("uuid"));
        assertEquals("_sp", channel.getSuffix(""));
        assertEquals("springgame", channel.getSDKId());
    }

    @Test
    public void payHandsTheOrderToTheSdk() throws Exception {
        channel.showPay("{\"payNum\":\"650\",\"billNO\":\"B100\",\"sub\":\"3\",\"roleId\":\"r1\",\"produceId\":\"g1\"}");
        // With GAME_SDK.paid false, the pay result is "false". payNum is in hundredths (650 gives
        // 6.5), and sub is appended to the order id in extension.
        assertEquals("false", calls.data(2002));
        JSONObject param = new JSONObject(sdkLog("purchasing "));
        assertEquals("6.5", param.getString("amount"));
        assertEquals("B100", param.getString("game_order_id"));
        assertEquals("B100&sub=3", param.getString("extension"));
        assertEquals("g1", param.getString("goods_id"));

        // paid is a static flag. The finally block restores it even when an assertion fails, so
        // other tests see false.
        SPGameSdk.GAME_SDK.paid = true;
        try {
            channel.showPay("{\"payNum\":\"600\",\"billNO\":\"B101\"}");
            assertEquals("true", calls.data(2002));
        } finally {
            SPGameSdk.GAME_SDK.paid = false;
        }
        param = new JSONObject(sdkLog("purchasing "));
        // 600 gives "6.0". Without sub, extension is just the order id.
        assertEquals("6.0", param.getString("amount"));
        assertEquals("B101", param.getString("extension"));
    }

    @Test
    public void logoutInTheUserCenterOpensLoginAgain() throws Exception {
        login();
        channel.userCenter("");
        assertEquals(logoutJson().toString(), calls.data(2006));
        // After the logout, the channel opens login again with a fresh 2001.
        calls.next(2001);
    }

    @Test
    public void switchAccountLogsOutOfTheSdk() throws Exception {
        login();
        channel.switchAccount("");
        channel.userCenter("");
        // Once switchAccount has logged out, userCenter produces no callback at all.
        calls.assertNone();
    }

    @Test
    public void loginOutSendsLogout() throws Exception {
        login();
        channel.loginOut("");
        assertEquals(logoutJson().toString(), calls.data(2006));
    }

    @Test
    public void sendDataReportsTheRoleAndFiresItsEvent() throws Exception {
        channel.sendData("{\"cmd\":\"createRole\",\"roleId\":\"r1\",\"serverId\":\"s1\",\"nick\":\"Bob\",\"level\":\"3\"}");
        assertEquals("[SUCCESS]", sdkLog("afCreaterole "));
        JSONObject role = new JSONObject(sdkLog("setRoleInfo "));
        assertEquals("r1", role.getString("role_id"));
        assertEquals("3", role.getString("role_level"));
        // Fails unless the channel logged its success line under its own tag.
        lastLog("IFenreliaSDK", "上报成功");

        channel.customMethod(2121, "{\"share_url\":\"u\",\"activity_id\":\"1\"}");
        // Before enterGameServer, 2121 sends nothing.
        calls.assertNone();
        channel.sendData("{\"cmd\":\"enterGameServer\",\"roleId\":\"r1\",\"serverId\":\"s1\",\"nick\":\"Bob\"}");
        // Runs the main-thread work from enterGameServer before 2121 is asked again.
        shadowOf(Looper.getMainLooper()).idle();
        channel.customMethod(2121, "{\"share_url\":\"u\",\"activity_id\":\"1\"}");
        assertEquals("FALSE", calls.data(2121));
    }

    @Test
    public void backKeyGoesToTheGame() throws Exception {
        channel.PressBack("");
        assertEquals("", calls.data(103));
    }

    @Test
    public void emailBindingIsAskedAndDone() throws Exception {
        channel.customMethod(2128, "");
        // These answers are compared as exact text. 2128 answers negatively until 2127 has run,
        // then answers "SUCCESS".
        assertEquals("FLASE", calls.data(2128));
        channel.customMethod(2127, "");
        assertEquals("SUCCESS", calls.data(2127));
        channel.customMethod(2128, "");
        assertEquals("SUCCESS", calls.data(2128));
    }

    @Test
    public void reviewAnswersSuccess() throws Exception {
        channel.customMethod(2129, "");
        assertEquals("SCUCCESS", calls.data(2129));
    }

    @Test
    public void facebookActivitiesReachTheGame() throws Exception {
        ((FenreliaSDK) channel).getActivityList("r1", "s1", "Bob", "{}");
        for (int i = 0; i < 2; i++) {
            Callbacks.Call call = calls.next(2120);
            assertEquals("2", call.extra);
            assertEquals(i + 1, new JSONObject(call.data).getInt("activity_id"));
        }
        channel.customMethod(2120, "{}");
        // customMethod 2120 also yields two callbacks on 2120.
        calls.next(2120);
        calls.next(2120);

        String activity1 = "{\"share_url\":\"u\",\"activity_id\":\"1\",\"page\":\"p\"}";
        channel.customMethod(2122, activity1);
        assertEquals("FALSE", calls.data(10000));
        channel.customMethod(2123, activity1);
        assertEquals("FALSE", calls.data(2123));
        channel.customMethod(2124, activity1);
        assertEquals("FALSE", calls.data(2124));

        channel.customMethod(2125, "{\"page\":\"https://example.com/home\",\"share_url\":\"app\"}");
        // 2125 opens the page with an ACTION_VIEW intent, which the shadow records instead of
        // starting.
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, home.getAction());
        assertEquals("https://example.com/home", home.getDataString());

        channel.customMethod(2102, "0");
        sdkLog("openFacebookActivity");
    }

    @Test
    public void countryCodeComesFromTheSim() throws Exception {
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("cn");
        channel.customMethod(2126, "");
        // SIM country "cn" maps to dialing code "86".
        assertEquals("86", calls.data(2126));
    }

    @Test
    public void lifecycleIsHandedOnToTheSdk() {
        channel.onStart();
        channel.onResume();
        channel.onPause();
        channel.onStop();
        channel.onRestart();
        channel.onConfigurationChanged(new Configuration());
        channel.onActivityResult(7, Activity.RESULT_OK, null);
        channel.onRequestPermissionsResult(9, new String[0], new int[0]);
        channel.onDestroy();
        // "onActivityResult 7 -1" contains -1 because RESULT_OK is -1. sdkLog only checks that
        // each line exists, not the order of the lines.
        for (String step : new String[]{"onStart", "onResume", "onPause", "onStop", "onRestart",
                "onConfigurationChanged", "onActivityResult 7 -1", "onRequestPermissionsResult 9", "onDestroy"}) {
            sdkLog(step);
        }
    }
}
