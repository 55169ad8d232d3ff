/*
 * Waits for an image file to exist at the given path, optionally rescales it, compresses it toward
 * a size limit and saves it back over the same path. tick only reads the parameters and schedules
 * the work on KYPlatform's runOnThread before returning success(); the outcome arrives through
 * callback with result 1 and the path, or with a negative code and no path.
 */
package com.fenrelia.handlers.image0800;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;

import com.fenrelia.KYPlatform;
import com.fenrelia.crop.utils.CropUtils;
import com.fenrelia.handlers.H0000;

import org.json.JSONObject;

public class ScreenCapture_0805 extends H0000 {
    @Override
    protected String tick(String jsonString) {
        JSONObject json = str2Json(jsonString);
        String path = getJValue(json, "path", "");
        String size = getJValue(json, "size", "");
        int fileSize = getIValue(json, "fileSize", Integer.MAX_VALUE);
        int count = getIValue(json, "count", 3);
        int sleep = getIValue(json, "sleep", 300);
        KYPlatform.getInstance().runOnThread(new Runnable() {
            @Override
            public void run() {
                // An empty path is reported as -3 without waiting.
                if ("".equals(path)) {
                    callback(buildCallback(-3, null));
                    return;
                }
                int scaleWidth = 0, scaleHeight = 0;
                if (!"".equals(size)) {
                    // size has the form W*H, e.g. 720*1280 gives 720 and 1280; if a part is
                    // missing or not a number, zooming is skipped because at least one of the two
                    // stays 0.
                    String[] sizes = size.split("\\*");
                    try {
                        if (sizes.length < 2) {
                            throw new NumberFormatException("");
                        } else {
                            scaleWidth = Integer.valueOf(sizes[0]);
                            scaleHeight = Integer.valueOf(sizes[1]);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                boolean isFile = false;
                try {

                    // Polls count times, sleeping before each check, so the defaults allow up to 3
                    // × 300 = 900 ms; a count of 0 or less means the file is never found.
                    for (int i = 0; i < count; i++) {
                        SystemClock.sleep(sleep);
                        if (KYPlatform.stream().exists(path)) {
                            isFile = true;
                            break;
                        }
                    }
                    if (!isFile) {
                        throw new Exception("not file");
                    }
                    // With no dot in path, lastIndexOf gives -1, so the suffix becomes the whole
                    // path.
                    int suffixIndex = path.lastIndexOf(".") + 1;
                    String suffix = path.substring(suffixIndex);
                    Bitmap bitmap = BitmapFactory.decodeFile(path);
                    if (scaleWidth != 0 && scaleHeight != 0) {
                        bitmap = KYPlatform.obtainPictureUtils().zoomImage(bitmap, scaleWidth, scaleHeight);
                    }
                    bitmap = KYPlatform.obtainPictureUtils().compressImage(bitmap, fileSize, suffix);
                    CropUtils.saveMyBitmap(path, bitmap, "");
                    callback(buildCallback(1, path));
                } catch (Exception e) {
                    e.printStackTrace();
                    // On failure the file is deleted; if deleting also throws, a second callback
                    // with -4 follows the -2.
                    callback(buildCallback(-2, null));
                    try {
                        KYPlatform.stream().delete(path);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        callback(buildCallback(-4, null));
                    }
                }
            }
        });
        return success();
    }

    private JSONObject buildCallback(int result, String filePath) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("result", result);
            jsonObject.put("filePaths", filePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
