package app.compat;

import androidx.core.graphics.ColorUtils;

/**
 * Converts CIE XYZ colours (D65, Y of white 100) to opaque ARGB.
 */
public final class XyzToArgb {

    private XyzToArgb() {
    }

    public static int convert(float x, float y, float z) {
        return ColorUtils.XYZToColor(x, y, z);
    }
}
