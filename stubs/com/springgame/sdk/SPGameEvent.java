/*
 * Stand-in for the SpringGame SDK, which can't be had here: only what the channel calls. The
 * analytics service is not rebuilt: each event is logged with its values.
 */
package com.springgame.sdk;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

public enum SPGameEvent {
    SPEVENT;

    private static void log(String event, String... values) {
        Log.i(SPGameSdk.TAG, event + " " + Arrays.toString(values));
    }

    public void afCreaterole(String value) {
        log("afCreaterole", value);
    }

    public void afFirstpay(String level) {
        log("afFirstpay", level);
    }

    public void afSubscribe(String level) {
        log("afSubscribe", level);
    }

    public void afAchievementUnlocked(String value) {
        log("afAchievementUnlocked", value);
    }

    public void afPurchase(Context context, String price, String orderId, String goodsName, String goodsId, String currencyType) {
        log("afPurchase", price, orderId, goodsName, goodsId, currencyType);
    }

    public void afTurorialCompletion(String value) {
        log("afTurorialCompletion", value);
    }

    public void afLevelAchieved(String level) {
        log("afLevelAchieved", level);
    }

    public void afDailycheck(String value) {
        log("afDailycheck", value);
    }
}
