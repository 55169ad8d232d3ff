/*
 * Defines the contract a game uses to drive one channel. The abstract String methods take the
 * game's data as text and return text. customMethod reaches features by number. The Boolean hooks
 * receive each Activity lifecycle and input event that the game forwards. The concrete helpers
 * give subclasses the Activity that KYPlatform.init stored, JSON parsing that returns null instead
 * of throwing, and logging under one tag. Because getActivity reads the platform singleton, it
 * returns null until init has run.
 */
package com.fenrelia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the game calls on a channel: KYPlatform.init returns one. Results go back through
 * KYPlatform's callbacks.
 */
public abstract class IFenreliaSDK {

    /**
     * The tests find the channel's log lines by this tag, so renaming it breaks them.
     */
    private static final String TAG = "IFenreliaSDK";

    public abstract String SetCallback(String data);

    public abstract String confirmUserName(String data);

    public abstract String callInit(String data);

    public abstract String showLogin(String data);

    public abstract String showPay(String data);

    public abstract String userCenter(String data);

    public abstract String switchAccount(String data);

    public abstract String sendData(String data);

    public abstract String loginOut(String data);

    public abstract String loginInfo(String data);

    public abstract String getSuffix(String data);

    public abstract Boolean PressBack(String data);

    public abstract String getSDKId();

    /**
     * In the tests, the answer usually comes back as a callback under the same code (2126 answers
     * on 2126), though 2122 answers on 10000.
     */
    public abstract String customMethod(int code, String data);

    public abstract Boolean onCreate(Bundle bundle);

    public abstract Boolean onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract Boolean onResume();

    /**
     * Returns a primitive because the game ORs it with super.dispatchKeyEvent. Returning true
     * consumes the event, so the Activity never sees it.
     */
    public abstract boolean dispatchKeyEvent(KeyEvent event);

    public abstract Boolean onDestroy();

    public abstract Boolean onRestart();

    public abstract Boolean onPause();

    public abstract Boolean onStop();

    public abstract Boolean onStart();

    public abstract Boolean onWindowFocusChanged(boolean hasFocus);

    public abstract Boolean onBackPressed();

    public abstract Boolean onNewIntent(Intent intent);

    public abstract Boolean onConfigurationChanged(Configuration newConfig);

    public abstract Boolean onRestoreInstanceState(Bundle savedInstanceState);

    public abstract Boolean onSaveInstanceState(Bundle outState);

    public abstract Boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    public Activity getActivity() {
        // Returns the Activity from the most recent init, or null before any init.
        return KYPlatform.getInstance().getActivity();
    }

    public Context getContext() {
        return getActivity();
    }

    /** The JSON object in data, or null where data holds none. */
    public static JSONObject str2Json(String data) {
        // Returns null here instead of passing null to the parser.
        if (data == null) return null;
        try {
            return new JSONObject(data);
        } catch (JSONException e) {
            return null;
        }
    }

    public void print(String msg) {
        Log.i(TAG, msg);
    }
}
