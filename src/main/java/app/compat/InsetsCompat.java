/*
 * Immutable left, top, right and bottom insets whose factories return the shared ZERO instance
 * whenever every side is zero, with side-by-side max and subtract and conversion to and from
 * platform Insets. Instances come only from the factory methods because the constructor is
 * private. Equality compares all four sides, so ZERO also equals any other all-zero instance.
 */
package app.compat;

import android.graphics.Insets;
import android.graphics.Rect;

public final class InsetsCompat {

    public static final InsetsCompat ZERO = new InsetsCompat(0, 0, 0, 0);

    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    private InsetsCompat(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /**
     * Takes the larger value for each side; for example (4,0,2,0) and (1,3,2,0) give (4,3,2,0).
     */
    public static InsetsCompat max(InsetsCompat a, InsetsCompat b) {
        return InsetsCompat.of(Math.max(a.left, b.left),
                Math.max(a.top, b.top),
                Math.max(a.right, b.right),
                Math.max(a.bottom, b.bottom));
    }

    public static InsetsCompat of(int left, int top, int right,
                                         int bottom) {
        if (left == 0 && top == 0 && right == 0 && bottom == 0) {
            return ZERO;
        }
        return new InsetsCompat(left, top, right, bottom);
    }

    public static InsetsCompat of(Rect r) {
        return of(r.left, r.top, r.right, r.bottom);
    }

    /**
     * Subtracts side by side with no clamping, so results can be negative; subtracting equal
     * insets yields ZERO.
     */
    public static InsetsCompat subtract(InsetsCompat a, InsetsCompat b) {
        return of(a.left - b.left,
                a.top - b.top,
                a.right - b.right,
                a.bottom - b.bottom);
    }

    public static InsetsCompat fromInsets(Insets platformInsets) {
        return InsetsCompat.of(platformInsets.left,
                platformInsets.top,
                platformInsets.right,
                platformInsets.bottom);
    }

    public Insets toPlatformInsets() {
        return Api29Impl.of(left, top, right, bottom);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || this.getClass() != o.getClass()) {
            return false;
        }

        InsetsCompat that = (InsetsCompat) o;

        if (bottom != that.bottom) {
            return false;
        }

        if (left != that.left) {
            return false;
        }

        if (this.right != that.right) {
            return false;
        }

        return top == that.top;
    }

    @Override
    public int hashCode() {
        // Folds the sides in the order left, top, right, bottom with multiplier 31, using the same
        // four fields that equals compares.
        int result = left;
        result = 31 * result + top;
        result = 31 * result + right;
        result = 31 * result + bottom;
        return result;
    }

    @Override
    public String toString() {
        return "Insets{left=" + left + ", top=" + top + ", right=" + right + ", bottom=" + bottom
                + "}";
    }

    static class Api29Impl {
        static Insets of(int left, int top, int right, int bottom) {
            return Insets.of(left, top, right, bottom);
        }
    }
}
