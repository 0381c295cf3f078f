package color.cam;

import androidx.core.graphics.ColorUtils;

/**
 * Colour-space constants and conversions for the CAM16 model: XYZ, L* and ARGB.
 */
final class CamMath {

    private CamMath() {
    }

    /** CIE XYZ (D65) to CAM16's cone responses. */
    static final float[][] XYZ_TO_CAM16_RGB = {
            {0.401288f, 0.650173f, -0.051461f},
            {-0.250268f, 1.204414f, 0.045854f},
            {-0.002079f, 0.048952f, 0.953127f}};

    /** The inverse of XYZ_TO_CAM16_RGB. */
    static final float[][] CAM16_RGB_TO_XYZ = {
            {1.8620678f, -1.0112547f, 0.14918678f},
            {0.38752654f, 0.62144744f, -0.00897398f},
            {-0.0158415f, -0.03412294f, 1.0499644f}};

    /** The D65 white point, with Y of 100. */
    static final float[] WHITE_POINT_D65 = {95.047f, 100.0f, 108.883f};

    /** Writes the colour's CIE XYZ (Y of white 100) into the first three slots of outXyz. */
    static void xyzFromArgb(int argb, float[] outXyz) {
        double[] xyz = new double[3];
        ColorUtils.colorToXYZ(argb, xyz);
        for (int i = 0; i < 3; i++) {
            outXyz[i] = (float) xyz[i];
        }
    }

    /** The colour's CIE L*, 0 to 100. */
    static float lstarFromArgb(int argb) {
        double[] lab = new double[3];
        ColorUtils.colorToLAB(argb, lab);
        return (float) lab[0];
    }

    /** The opaque gray of lightness L*. */
    static int argbFromLstar(float lstar) {
        return ColorUtils.LABToColor(lstar, 0.0, 0.0);
    }

    /** The relative luminance Y, 0 to 100, of lightness L*. */
    static float yFromLstar(float lstar) {
        float fy = (lstar + 16.0f) / 116.0f;
        return lstar > 8.0f ? 100.0f * fy * fy * fy : 100.0f * lstar / (24389.0f / 27.0f);
    }
}
