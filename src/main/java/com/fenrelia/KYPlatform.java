package com.fenrelia;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.fenrelia.channel.FenreliaSDK;
import com.fenrelia.crop.utils.CropUtils;
import com.fenrelia.handlers.H0000;
import com.fenrelia.handlers.image0800.CropPictureFromScale_0802;
import com.fenrelia.handlers.image0800.ScreenCapture_0805;
import com.fenrelia.handlers.infos0000.GetDistInfo_0016;
import com.fenrelia.handlers.infos0000.getGUID_0018;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.function.Supplier;

import org.json.JSONObject;

/**
 * The bridge between the game and the channel. The game calls init from its Activity, forwards its
 * lifecycle to the channel that init returns and calls the channel's methods and the numbered
 * handlers; every result comes back through the listener as a numbered callback.
 */
public class KYPlatform {

    /** Background work runs on threads of this name. */
    public static final String WORKER = "KYPlatform-worker";

    /** How the game hears results: the code, the data as text and an extra, null where none. */
    public interface Listener {
        void callback(int code, String data, String extra);
    }

    private static final KYPlatform INSTANCE = new KYPlatform();
    private static final Info INFO = new Info();
    private static final Stream STREAM = new Stream();
    private static final PictureUtils PICTURE_UTILS = new PictureUtils();

    // each handler under the number that its class name ends in
    private static final Map<Integer, Supplier<H0000>> HANDLERS = new HashMap<>();

    static {
        HANDLERS.put(16, GetDistInfo_0016::new);
        HANDLERS.put(18, getGUID_0018::new);
        HANDLERS.put(802, CropPictureFromScale_0802::new);
        HANDLERS.put(805, ScreenCapture_0805::new);
    }

    private Activity activity;
    private Listener listener;

    public static KYPlatform getInstance() {
        return INSTANCE;
    }

    public IFenreliaSDK init(Activity activity, Listener listener) {
        this.activity = activity;
        this.listener = listener;
        return new FenreliaSDK();
    }

    public Activity getActivity() {
        return activity;
    }

    public void callback(int code, String data) {
        listener.callback(code, data, null);
    }

    public void callback(int code, JSONObject data) {
        callback(code, data, null);
    }

    public void callback(int code, JSONObject data, String extra) {
        listener.callback(code, String.valueOf(data), extra);
    }

    public void runOnMain(Handler.Callback callback) {
        new Handler(Looper.getMainLooper(), callback).sendEmptyMessage(0);
    }

    public void runOnThread(Runnable runnable) {
        new Thread(runnable, WORKER).start();
    }

    /**
     * Runs the handler with that code and returns what its tick returned.
     *
     * @throws IllegalArgumentException where no handler has that code
     */
    public String handle(int code, String data) {
        Supplier<H0000> handler = HANDLERS.get(code);
        if (handler == null) {
            throw new IllegalArgumentException("no handler " + code);
        }
        return handler.get().handle(code, data);
    }

    public static Config config() {
        return Config.INSTANCE;
    }

    public static Info info() {
        return INFO;
    }

    public static Stream stream() {
        return STREAM;
    }

    public static PictureUtils obtainPictureUtils() {
        return PICTURE_UTILS;
    }

    /** The channel's settings, from channel.properties beside this class. */
    public static class Config {
        private static final Config INSTANCE = new Config();
        private final Properties properties = new Properties();

        private Config() {
            try (InputStream in = KYPlatform.class.getResourceAsStream("channel.properties")) {
                properties.load(in);
            } catch (IOException e) {
                throw new IllegalStateException("channel.properties can't be read", e);
            }
        }

        public String channelId() {
            return properties.getProperty("channelId");
        }

        public String gameId() {
            return properties.getProperty("gameId");
        }

        public String sdkId() {
            return properties.getProperty("sdkId");
        }

        public String loginSuffix() {
            return properties.getProperty("loginSuffix");
        }
    }

    /** What the login tells the server of this install. */
    public static class Info {

        /** An id made once for this install and kept, the same on every call. */
        public synchronized String getDeviceId() {
            SharedPreferences preferences = context().getSharedPreferences("fenrelia", Context.MODE_PRIVATE);
            String deviceId = preferences.getString("device_id", null);
            if (deviceId == null) {
                deviceId = UUID.randomUUID().toString();
                preferences.edit().putString("device_id", deviceId).apply();
            }
            return deviceId;
        }

        public String getVersionName() {
            try {
                return context().getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                return "";
            }
        }

        public String getPackageName() {
            return context().getPackageName();
        }

        public String getAndroidId() {
            return Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
        }

        private Context context() {
            return getInstance().getActivity();
        }
    }

    public static class Stream {
        public boolean exists(String path) {
            return new File(path).exists();
        }

        /** A missing file is nothing to delete; an existing one that stays throws. */
        public void delete(String path) throws IOException {
            File file = new File(path);
            if (file.exists() && !file.delete()) {
                throw new IOException("can't delete " + path);
            }
        }
    }

    public static class PictureUtils {
        public Bitmap zoomImage(Bitmap bitmap, int width, int height) {
            return Bitmap.createScaledBitmap(bitmap, width, height, true);
        }

        /**
         * Encodes the bitmap in the format that the suffix names and, for a lossy format, lowers
         * the quality step by step until it takes at most fileSize bytes; returns it decoded.
         */
        public Bitmap compressImage(Bitmap bitmap, int fileSize, String suffix) {
            Bitmap.CompressFormat format = CropUtils.formatOf(suffix);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int quality = 100;
            bitmap.compress(format, quality, out);
            while (format != Bitmap.CompressFormat.PNG && out.size() > fileSize && quality > 10) {
                quality -= 10;
                out.reset();
                bitmap.compress(format, quality, out);
            }
            return BitmapFactory.decodeByteArray(out.toByteArray(), 0, out.size());
        }
    }
}
