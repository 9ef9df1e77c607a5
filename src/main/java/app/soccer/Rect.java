/*
 * Stores a mutable rectangle as four edges, with width derived as right minus left and height as
 * bottom minus top. Nothing checks their order, so swapped edges give negative sizes.
 */
package app.soccer;

public final class Rect {
    private int left = 0;
    private int top = 0;
    private int right = 0;
    private int bottom = 0;

    public Rect() {
    }

    public Rect(int left, int top, int right, int bottom) {
        set(left, top, right, bottom);
    }

    public final void set(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public final int getWidth() {
        return right - left;
    }

    public final int getHeight() {
        return bottom - top;
    }

    public final int getLeft() {
        return left;
    }

    public final int getTop() {
        return top;
    }

    public final int getRight() {
        return right;
    }
}
