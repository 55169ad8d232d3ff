package com.fenrelia.handlers;

import android.util.Log;

import com.fenrelia.IFenreliaSDK;
import com.fenrelia.KYPlatform;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A numbered handler: KYPlatform.handle runs tick with the request, and what comes later goes back
 * through callback under the handler's own code.
 */
public abstract class H0000 {

    private static final String TAG = "H0000";

    private int code;

    public String handle(int code, String data) {
        this.code = code;
        return tick(data);
    }

    protected abstract String tick(String data);

    protected void callback(JSONObject json) {
        KYPlatform.getInstance().callback(code, json);
    }

    protected String success() {
        return "{\"result\":1}";
    }

    protected String error() {
        return "{\"result\":0}";
    }

    protected JSONObject str2Json(String data) {
        return IFenreliaSDK.str2Json(data);
    }

    /** defValue when json is null or the key absent, null when the value can't be read. */
    protected String getJValue(JSONObject json, String key, String defValue) {
        if (json == null || !json.has(key)) return defValue;
        try {
            return json.getString(key);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** defValue when json is null, the key absent or its value no array. */
    protected JSONArray getJArray(JSONObject json, String key, JSONArray defValue) {
        if (json == null || !json.has(key)) return defValue;
        try {
            return json.getJSONArray(key);
        } catch (Exception e) {
            e.printStackTrace();
            return defValue;
        }
    }

    /** defValue when json is null, the key absent or its value no number. */
    protected int getIValue(JSONObject json, String key, int defValue) {
        if (json == null || !json.has(key)) return defValue;
        try {
            return json.getInt(key);
        } catch (Exception e) {
            e.printStackTrace();
            return defValue;
        }
    }

    protected void print(String msg) {
        Log.i(TAG, msg);
    }
}
