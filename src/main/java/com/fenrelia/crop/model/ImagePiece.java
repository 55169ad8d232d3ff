package com.fenrelia.crop.model;

import android.graphics.Bitmap;

/** One piece of a cut image and its place in the order of the pieces. */
public class ImagePiece {

    public final int index;
    public final Bitmap bitmap;

    public ImagePiece(int index, Bitmap bitmap) {
        this.index = index;
        this.bitmap = bitmap;
    }
}
