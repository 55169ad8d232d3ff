package com.fenrelia.crop.utils;

import android.graphics.Bitmap;

import com.fenrelia.crop.model.ImagePiece;
import com.fenrelia.crop.model.Rectangle;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CropUtils {

    /** One piece a rectangle, in the rectangles' order. */
    public static ArrayList<ImagePiece> split(Bitmap bitmap, List<Rectangle> rectangles) {
        ArrayList<ImagePiece> pieces = new ArrayList<>();
        for (int i = 0; i < rectangles.size(); i++) {
            Rectangle r = rectangles.get(i);
            pieces.add(new ImagePiece(i, Bitmap.createBitmap(bitmap, r.x, r.y, r.width, r.height)));
        }
        return pieces;
    }

    /** Writes each piece beside the image at path as name_index.ext; returns the paths in order. */
    public static String[] save(String path, List<ImagePiece> pieces) throws IOException {
        String[] paths = new String[pieces.size()];
        for (int i = 0; i < paths.length; i++) {
            ImagePiece piece = pieces.get(i);
            paths[i] = saveMyBitmap(path, piece.bitmap, "_" + piece.index);
        }
        return paths;
    }

    /**
     * Writes the bitmap to path with name put before the extension ("" writes path itself), in the
     * format that the extension names, and returns the path written.
     */
    public static String saveMyBitmap(String path, Bitmap bitmap, String name) throws IOException {
        int dot = path.lastIndexOf('.');
        if (dot < path.lastIndexOf('/')) dot = -1;
        String target = dot < 0 ? path + name : path.substring(0, dot) + name + path.substring(dot);
        try (FileOutputStream out = new FileOutputStream(target)) {
            if (!bitmap.compress(formatOf(dot < 0 ? "" : path.substring(dot + 1)), 100, out)) {
                throw new IOException("can't encode " + target);
            }
        }
        return target;
    }

    /** The format that a file's extension names: png, webp, else JPEG. */
    public static Bitmap.CompressFormat formatOf(String suffix) {
        switch (suffix.toLowerCase(Locale.ROOT)) {
            case "png":
                return Bitmap.CompressFormat.PNG;
            case "webp":
                return Bitmap.CompressFormat.WEBP;
            default:
                return Bitmap.CompressFormat.JPEG;
        }
    }
}
