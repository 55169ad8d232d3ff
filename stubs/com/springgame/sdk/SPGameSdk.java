/*
 * Stand-in for the SpringGame SDK, which can't be had here: only what the channel calls. Sign-in,
 * billing and reviews are not rebuilt: a login signs in at once, a purchase answers unpaid.
 */
package com.springgame.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.springgame.sdk.bean.PurchasingParam;
import com.springgame.sdk.bean.RoleInfo;
import com.springgame.sdk.model.listener.IEmailBindResult;
import com.springgame.sdk.model.listener.ILoginListener;
import com.springgame.sdk.model.listener.IPlayReviews;
import com.springgame.sdk.model.listener.IPurchasingListener;
import com.springgame.sdk.model.listener.IRequestPermissions;
import com.springgame.sdk.model.listener.IRoleInfo;
import com.springgame.sdk.model.listener.ISPGameListener;

import java.util.UUID;

public enum SPGameSdk {
    GAME_SDK;

    static final String TAG = "SPGameSdk";

    /** Billing isn't rebuilt: a purchase answers unpaid. Only tests set this to answer paid. */
    public boolean paid = false;

    private ILoginListener loginListener;
    private boolean loggedIn;
    private RoleInfo roleInfo;
    private IEmailBindResult emailBindResult;
    private boolean emailBound;

    public void init(Context context, int iconId, ISPGameListener listener) {
        Log.i(TAG, "init icon " + iconId);
        listener.successInit();
    }

    public void requestPermissions(Activity activity, IRequestPermissions listener) {
        listener.grantedResult();
    }

    /** Signs in at once: the uuid is made once for this install and kept, the token is new. */
    public void login(Context context, ILoginListener listener) {
        loginListener = listener;
        SharedPreferences preferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        String uuid = preferences.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            preferences.edit().putString("uuid", uuid).apply();
        }
        loggedIn = true;
        listener.loginSuccess(uuid, UUID.randomUUID().toString());
    }

    public void logOut(Context context) {
        Log.i(TAG, "logOut");
        loggedIn = false;
    }

    /** The user center; standing in for its logout button, it ends an open session. */
    public void openUser(Activity activity) {
        Log.i(TAG, "openUser");
        if (loggedIn) {
            loggedIn = false;
            loginListener.logOut();
        }
    }

    public void purchasing(Activity activity, PurchasingParam param, IPurchasingListener listener) {
        Log.i(TAG, "purchasing " + new Gson().toJson(param));
        if (paid) {
            listener.success();
        } else {
            listener.fail();
        }
    }

    public void setRoleInfo(RoleInfo roleInfo) {
        Log.i(TAG, "setRoleInfo " + new Gson().toJson(roleInfo));
        this.roleInfo = roleInfo;
    }

    public void reportRoleData(IRoleInfo listener) {
        if (roleInfo != null) {
            listener.roleInfoSuccessResult();
        } else {
            listener.roleinfoFailResult();
        }
    }

    public void loginHistroy() {
        Log.i(TAG, "loginHistroy");
    }

    public void setiEmailBindResult(IEmailBindResult emailBindResult) {
        this.emailBindResult = emailBindResult;
    }

    public boolean isEmailBind() {
        return emailBound;
    }

    public void bindEmail(Activity activity) {
        emailBound = true;
        if (emailBindResult != null) {
            emailBindResult.resultBindEmailSuccess();
        }
    }

    public void playReviews(Activity activity, IPlayReviews listener) {
        listener.reviewSuccess();
    }

    public void openFacebookActivity(Context context) {
        Log.i(TAG, "openFacebookActivity");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    public void onResume(Context context) {
        Log.i(TAG, "onResume");
    }

    public void onDestroy() {
        Log.i(TAG, "onDestroy");
    }

    public void onRestart(Context context) {
        Log.i(TAG, "onRestart");
    }

    public void onPause() {
        Log.i(TAG, "onPause");
    }

    public void onStop() {
        Log.i(TAG, "onStop");
    }

    public void onStart() {
        Log.i(TAG, "onStart");
    }

    public void onConfigurationChanged(Activity activity) {
        Log.i(TAG, "onConfigurationChanged");
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG, "onRequestPermissionsResult " + requestCode);
    }
}
