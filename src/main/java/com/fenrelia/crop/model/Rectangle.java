package com.fenrelia.crop.model;

/** A piece's bounds in the image, in pixels. */
public class Rectangle {

    public final int x;
    public final int y;
    public final int width;
    public final int height;

    private Rectangle(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /**
     * Rounds the edges, not the sizes, so that neighbouring cells meet with no gap or overlap and
     * the last one reaches the image's edge.
     */
    public static Rectangle buildRectangle(double x, double y, double width, double height) {
        int left = (int) Math.round(x);
        int top = (int) Math.round(y);
        return new Rectangle(left, top, (int) Math.round(x + width) - left, (int) Math.round(y + height) - top);
    }
}
