/*
 * Holds an immutable width and height pair, compared by value.
 */
package geometry;

import androidx.annotation.NonNull;

/** A width and a height, in whatever unit the caller measures with. */
public final class Placement {
    private final float width;
    private final float height;

    public Placement(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Placement && ((Placement) o).width == width && ((Placement) o).height == height;
    }

    @Override
    public int hashCode() {
        // Both sides feed the hash in order, so Placement(1, 2) and Placement(2, 1) get different
        // hashes.
        return 31 * Float.floatToIntBits(width) + Float.floatToIntBits(height);
    }

    @NonNull
    @Override
    public String toString() {
        return "Placement(" + width + "x" + height + ")";
    }
}
