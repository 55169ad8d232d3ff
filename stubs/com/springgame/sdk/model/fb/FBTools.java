/*
 * Stand-in for the SpringGame SDK's Facebook tools, which can't be had here: only what the channel
 * calls. Facebook can't be reached: the activities come from a small list of this stand-in's own,
 * and share, like, invite and award report their failure.
 */
package com.springgame.sdk.model.fb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.util.Arrays;
import java.util.List;

public enum FBTools {
    FB_TOOLS;

    private static final String TAG = "FBTools";

    // the activities that this stand-in's server holds
    private static final List<ActivityBean> ACTIVITIES = Arrays.asList(
            new ActivityBean(1, "https://example.com/share/1", "home"),
            new ActivityBean(2, "https://example.com/share/2", "invite"));

    private RoleBean roleBean;
    private IFBReslut ifbReslut;

    public void setRoleBean(RoleBean roleBean) {
        this.roleBean = roleBean;
    }

    public void setIfbReslut(IFBReslut ifbReslut) {
        this.ifbReslut = ifbReslut;
    }

    public void getActivityList(String data, Context context) {
        Log.i(TAG, "getActivityList " + data);
        if (ifbReslut != null) {
            ifbReslut.reslutActivityList(ACTIVITIES);
        }
    }

    public void shareContent(String shareUrl, Activity activity, int activityId) {
        if (ifbReslut != null) {
            ifbReslut.reslutFacebookShareFail();
        }
    }

    public void openLike(Activity activity, String page, String shareUrl, int activityId) {
        if (ifbReslut != null) {
            ifbReslut.relutFacebookLikeFail();
        }
    }

    public void openInvitableFriends(Activity activity, String shareUrl, int activityId) {
        if (ifbReslut != null) {
            ifbReslut.reslutFacebookInviteFail();
        }
    }

    public void getAward(int activityId, Activity activity) {
        if (ifbReslut != null) {
            ifbReslut.reslutAwardFail();
        }
    }

    public void openHome(Activity activity, String url, String appid) {
        Log.i(TAG, "openHome " + url);
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRestart() {
    }
}
