/*
 * Runs the channel as a game would, packaged as a Robolectric test. GameActivity forwards every
 * lifecycle and input hook to the channel and prints each callback. run reads the script of calls,
 * dispatches each line, prints "call" and "return" lines and waits for background work after each.
 * A numeric name goes to a KYPlatform handler, falling back to customMethod. Otherwise it goes to
 * a channel method taking only strings, and failing that to a no-argument ActivityController
 * method.
 */
package com.fenrelia.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;

import com.fenrelia.IFenreliaSDK;
import com.fenrelia.KYPlatform;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The example game: an Activity that runs the channel as a game's main Activity does, and a run
 * that makes the calls in the file named by -Dcalls, one a line, "name data":
 * <ul>
 * <li>a method of the channel whose parameters are all strings, with the data split on spaces into
 * as many parts (showLogin, getSDKId, getActivityList ...);</li>
 * <li>a number: that handler where KYPlatform has it, else customMethod with that code;</li>
 * <li>a lifecycle step of Robolectric's ActivityController (restart, configurationChange ...).</li>
 * </ul>
 * Run: mvn -q test -Dtest=GameExample -Dcalls=FILE
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    public static class GameActivity extends Activity {
        /**
         * Package-private so that call() can reach it through game.get().
         */
        IFenreliaSDK channel;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // init must come before channel.onCreate so the channel can find this Activity.
            // Calling init again on a recreated Activity repoints the singleton at it.
            channel = KYPlatform.getInstance().init(this, (code, data, extra) ->
                    System.out.println("callback " + code + " " + data + (extra == null ? "" : " " + extra)));
            channel.onCreate(savedInstanceState);
        }

        @Override
        protected void onStart() {
            super.onStart();
            channel.onStart();
        }

        @Override
        protected void onResume() {
            super.onResume();
            channel.onResume();
        }

        @Override
        protected void onPause() {
            super.onPause();
            channel.onPause();
        }

        @Override
        protected void onStop() {
            super.onStop();
            channel.onStop();
        }

        @Override
        protected void onRestart() {
            super.onRestart();
            channel.onRestart();
        }

        @Override
        protected void onDestroy() {
            super.onDestroy();
            channel.onDestroy();
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            channel.onActivityResult(requestCode, resultCode, data);
        }

        @Override
        protected void onNewIntent(Intent intent) {
            super.onNewIntent(intent);
            channel.onNewIntent(intent);
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            super.onConfigurationChanged(newConfig);
            channel.onConfigurationChanged(newConfig);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            channel.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

        @Override
        protected void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            channel.onSaveInstanceState(outState);
        }

        @Override
        protected void onRestoreInstanceState(Bundle savedInstanceState) {
            super.onRestoreInstanceState(savedInstanceState);
            channel.onRestoreInstanceState(savedInstanceState);
        }

        @Override
        public void onWindowFocusChanged(boolean hasFocus) {
            super.onWindowFocusChanged(hasFocus);
            channel.onWindowFocusChanged(hasFocus);
        }

        @Override
        public void onBackPressed() {
            // The channel is told first because super.onBackPressed by default finishes the
            // Activity.
            channel.onBackPressed();
            super.onBackPressed();
        }

        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            // Short-circuits: when the channel returns true, super never receives the key.
            return channel.dispatchKeyEvent(event) || super.dispatchKeyEvent(event);
        }
    }

    @Test
    public void run() throws Exception {
        String calls = System.getProperty("calls");
        if (calls == null) {
            throw new IllegalArgumentException("name the calls file: -Dcalls=FILE");
        }
        // Sends Android log lines to stdout, interleaved with the call and return lines.
        ShadowLog.stream = System.out;
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        settle();
        for (String line : Files.readAllLines(Paths.get(calls))) {
            if (line.isBlank()) continue;
            // A limit of 2 leaves the data with its spaces intact, so "showPay {\"a\": 1}" gives
            // name showPay and the whole JSON as data.
            String[] call = line.trim().split(" ", 2);
            System.out.println("call " + line.trim());
            System.out.println("return " + call(game, call[0], call.length > 1 ? call[1] : ""));
            settle();
        }
        // Ends the game so that pause, stop and destroy also reach the channel.
        game.pause().stop().destroy();
        settle();
    }

    private static Object call(ActivityController<GameActivity> game, String name, String data) throws Exception {
        IFenreliaSDK channel = game.get().channel;
        if (name.matches("\\d+")) {
            int code = Integer.parseInt(name);
            try {
                return KYPlatform.getInstance().handle(code, data);
            } catch (IllegalArgumentException noHandler) {
                return channel.customMethod(code, data);
            }
        }
        for (Method method : channel.getClass().getMethods()) {
            int count = method.getParameterCount();
            // allMatch is true for no parameters, so no-argument methods such as getSDKId match
            // too.
            if (method.getName().equals(name) && Arrays.stream(method.getParameterTypes()).allMatch(String.class::equals)) {
                // The split limit keeps extra spaces in the last argument, and copyOf pads with
                // null. With 4 parameters, "r1 s1 Bob {}" fills all four. With 2 parameters, "a"
                // gives ["a", null]. With none, the data is ignored.
                return method.invoke(channel, (Object[]) Arrays.copyOf(data.split(" ", Math.max(count, 1)), count));
            }
        }
        // Any other name is taken as an ActivityController step such as restart. An unknown name
        // throws NoSuchMethodException and ends the run.
        ActivityController.class.getMethod(name).invoke(game);
        return null;
    }

    /** Lets the main looper run until the background work has called back, a few seconds at most. */
    private static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        // do-while runs the looper at least once even when no worker thread exists.
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end && Thread.getAllStackTraces().keySet().stream()
                .anyMatch(thread -> thread.getName().equals(KYPlatform.WORKER)));
        // Runs callbacks that a worker posted just before it exited.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
