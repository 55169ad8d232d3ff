/*
 * Splits an image file into a grid of pieces whose edges are given as fractions of its width and
 * height, saves the pieces and reports their paths through callback. tick completes the fraction
 * lists, hands decoding, splitting and saving to KYPlatform's runOnThread and returns success() at
 * once, so the real outcome reaches the caller only as buildCallback JSON.
 */
package com.fenrelia.handlers.image0800;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.fenrelia.KYPlatform;
import com.fenrelia.crop.model.ImagePiece;
import com.fenrelia.crop.model.Rectangle;
import com.fenrelia.crop.utils.CropUtils;
import com.fenrelia.handlers.H0000;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CropPictureFromScale_0802 extends H0000 {
    @Override
    protected String tick(String jsonString) {
        JSONObject json = str2Json(jsonString);
        final String path = getJValue(json, "path", "");
        JSONArray scaleX = getJArray(json, "scaleX", new JSONArray());
        JSONArray scaleY = getJArray(json, "scaleY", new JSONArray());
        // If only one list is empty, that axis later gets the single fraction 1 and stays uncut.
        if (scaleX.length() == 0 && scaleY.length() == 0) {
            callback(buildCallback(0, "没有切割", path));
            return error();
        }
        final ArrayList<Double> xList = paresJSONArray(scaleX);
        final ArrayList<Double> yList = paresJSONArray(scaleY);
        // Each list must end at 1 so the last piece reaches the image edge; scaleX [0.3] becomes
        // [0.3, 1], giving two columns.
        if (xList.size() == 0 || xList.get(xList.size() - 1) != 1) {
            xList.add(1d);
        }
        if (yList.size() == 0 || yList.get(yList.size() - 1) != 1) {
            yList.add(1d);
        }
        KYPlatform.getInstance().runOnThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // BitmapFactory.decodeFile returns null for an unreadable file, so the next
                    // line throws and the catch reports result 0 with the message.
                    Bitmap bitmap = BitmapFactory.decodeFile(path);
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    ArrayList<Rectangle> rectangles = new ArrayList<Rectangle>();
                    print("width:" + width + "\t height:" + height);
                    // Rows form the outer loop, so rectangles, and the saved pieces, run left to
                    // right within each row, top row first.
                    for (int y = 0; y < yList.size(); y++) {
                        for (int x = 0; x < xList.size(); x++) {
                            double startX = x != 0 ? xList.get(x - 1) : 0;
                            double startY = y != 0 ? yList.get(y - 1) : 0;
                            startX = startX * width;
                            startY = startY * height;
                            // The last two values are spans, not end points: width 1000 with xList
                            // [0.3, 1] gives column 0 at 0 spanning 300 and column 1 at 300
                            // spanning 700.
                            double endX = xList.get(x) * width - startX;
                            double endY = yList.get(y) * height - startY;
                            rectangles.add(Rectangle.buildRectangle(startX, startY, endX, endY));
                            print(String.format("startX = %s , startY = %s ,endX = %s ,endY = %s", startX, startY, endX, endY));
                        }
                    }
                    ArrayList<ImagePiece> imagePieces = CropUtils.split(bitmap, rectangles);
                    String[] filePathes = CropUtils.save(path, imagePieces);
                    callback(buildCallback(1, "success", filePathes));
                    bitmap.recycle();
                } catch (Exception e) {
                    e.printStackTrace();
                    callback(buildCallback(0, e.getLocalizedMessage(), path));
                }
            }
        });
        return success();
    }

    /**
     * filePaths is stored as the string form of a JSON array, not a nested array; failures send
     * the request path as its only element.
     */
    private JSONObject buildCallback(int result, String msg, String... filePathes) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("result", result);
            jsonObject.put("filePaths", new JSONArray(filePathes).toString());
            jsonObject.put("msg", msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * A non-numeric entry ends parsing there, keeping only the values read before it.
     */
    public ArrayList<Double> paresJSONArray(JSONArray jsonArray) {
        ArrayList<Double> doubleList = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                doubleList.add(jsonArray.getDouble(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return doubleList;
    }

}
