/*
 * Reports total and free space, in blocks and bytes, for a storage volume chosen by the request
 * string, using android.os.StatFs. tick picks the path, reads the StatFs counts, and buildResp
 * packs them with a status code and message into a JSON string; any count not read stays -1.
 */
package com.fenrelia.handlers.infos0000;

import android.os.Environment;
import android.os.StatFs;

import com.fenrelia.handlers.H0000;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class GetDistInfo_0016 extends H0000 {
    @Override
    protected String tick(String root) {
        long blockSize = -1;
        long blockCount = -1;
        long availCount = -1;
        long allBytes = -1;
        long availBytes = -1;
        int result = 0;
        String message = "";
        String filesDir = "";
        StatFs statFs = null;
        try {
            // A null or empty request means external storage, and only when it is mounted;
            // otherwise statFs stays null and the reply has every count at -1, an empty path and
            // code 0.
            if (root == null || "".equals(root)) {
                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                    filesDir = Environment.getExternalStorageDirectory().getPath();
                    statFs = new StatFs(filesDir);
                }
            } else if ("system".equals(root)) {
                filesDir = Environment.getRootDirectory().getPath();
                statFs = new StatFs(filesDir);
            } else {
                // a caller-supplied path that cannot be read is reported as -1
                try {
                    filesDir = new File(root).getPath();
                    statFs = new StatFs(root);
                } catch (Exception e) {
                    message = e.getLocalizedMessage();
                    result = -1;
                }
            }
        } catch (Exception e) {
            message = e.getLocalizedMessage();
            result = -2;
        }

        try {
            if (statFs != null) {
                blockSize = statFs.getBlockSizeLong();
                blockCount = statFs.getBlockCountLong();
                availCount = statFs.getAvailableBlocksLong();
                // Byte totals are block size times block count, e.g. 4096 × 1,000,000 =
                // 4,096,000,000, which is why long is used.
                allBytes = blockSize * blockCount;
                availBytes = blockSize * availCount;
            }
        } catch (Exception e) {
            message = e.getLocalizedMessage();
            result = -2;
        }
        return buildResp(blockSize, blockCount, availCount, allBytes, availBytes, result, message, filesDir);
    }

    /**
     * Mind the key names: type carries the code (-1 or -2 on failure, 0 otherwise) and result
     * carries the exception message.
     */
    private String buildResp(long blockSize, long blockCount,
                             long availCount, long allBytes, long availBytes, int result, String message, String path) {
        JSONObject json = new JSONObject();
        try {
            json.put("blockSize", blockSize);
            json.put("blockCount", blockCount);
            json.put("availCount", availCount);
            json.put("total", allBytes);
            json.put("available", availBytes);
            json.put("type", result);
            json.put("result", message);
            json.put("path", path);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
