/*
 * Computes, once in its private constructor, the CAM16 factors for one viewing environment and
 * exposes them through getters; DEFAULT is the only instance created. The white point is first
 * moved into cone space. Then the surround, degree of adaptation, luminance adaptation, background
 * induction and the white's achromatic response are derived from it in turn.
 */
package color.cam;

/**
 * The viewing environment CAM16 predicts colour appearance in, with the factors derived from it.
 */
final class ViewingConditions {

    /**
     * sRGB's conditions: D65 white, a gray world (background L* 50) lit to 200/pi nits times its
     * luminance, average surround, illuminant not discounted.
     */
    static final ViewingConditions DEFAULT = new ViewingConditions(CamMath.WHITE_POINT_D65,
            (float) (200.0 / Math.PI * CamMath.yFromLstar(50.0f) / 100.0), 50.0f, 2.0f);

    private final float aw;
    private final float nbb;
    private final float ncb;
    private final float c;
    private final float nc;
    private final float n;
    private final float[] rgbD;
    private final float fl;
    private final float flRoot;
    private final float z;

    private ViewingConditions(float[] whitePoint, float adaptingLuminance, float backgroundLstar,
                              float surround) {
        float[][] matrix = CamMath.XYZ_TO_CAM16_RGB;
        float[] rgbW = new float[3];
        for (int i = 0; i < 3; i++) {
            rgbW[i] = matrix[i][0] * whitePoint[0] + matrix[i][1] * whitePoint[1]
                    + matrix[i][2] * whitePoint[2];
        }
        // Surround 2.0 gives f = 1.0, which takes the upper branch: c = 0.59 + 0.1 × (1.0 − 0.9) ×
        // 10 = 0.69.
        float f = 0.8f + surround / 10.0f;
        c = f >= 0.9f ? 0.59f + (0.69f - 0.59f) * (f - 0.9f) * 10.0f
                : 0.525f + (0.59f - 0.525f) * (f - 0.8f) * 10.0f;
        nc = f;
        float d = f * (1.0f - (1.0f / 3.6f) * (float) Math.exp((-adaptingLuminance - 42.0f) / 92.0f));
        // The degree of adaptation d is clamped to 0..1, where 1 means full adaptation to the
        // white point.
        d = Math.max(0.0f, Math.min(1.0f, d));
        float k = 1.0f / (5.0f * adaptingLuminance + 1.0f);
        float k4 = k * k * k * k;
        float k4F = 1.0f - k4;
        fl = k4 * adaptingLuminance + 0.1f * k4F * k4F * (float) Math.cbrt(5.0 * adaptingLuminance);
        flRoot = (float) Math.pow(fl, 0.25);
        // n is the background's Y over the white's Y. For DEFAULT, yFromLstar(50) ≈ 18.42 over 100
        // gives n ≈ 0.184, so z ≈ 1.909 and nbb ≈ 1.017.
        n = CamMath.yFromLstar(backgroundLstar) / whitePoint[1];
        z = 1.48f + (float) Math.sqrt(n);
        nbb = 0.725f / (float) Math.pow(n, 0.2);
        ncb = nbb;
        rgbD = new float[3];
        float[] rgbA = new float[3];
        for (int i = 0; i < 3; i++) {
            // At d = 1 each factor is 100 / rgbW, and at d = 0 it is 1. rgbA is each channel's
            // compressed response to the adapted white, and aw weights the three channels into the
            // white's achromatic response.
            rgbD[i] = d * (100.0f / rgbW[i]) + 1.0f - d;
            float factor = (float) Math.pow(fl * rgbD[i] * rgbW[i] / 100.0, 0.42);
            rgbA[i] = 400.0f * factor / (factor + 27.13f);
        }
        aw = (2.0f * rgbA[0] + rgbA[1] + 0.05f * rgbA[2]) * nbb;
    }

    float getAw() {
        return aw;
    }

    float getN() {
        return n;
    }

    float getNbb() {
        return nbb;
    }

    float getNcb() {
        return ncb;
    }

    float getC() {
        return c;
    }

    float getNc() {
        return nc;
    }

    float[] getRgbD() {
        return rgbD;
    }

    float getFl() {
        return fl;
    }

    float getFlRoot() {
        return flRoot;
    }

    float getZ() {
        return z;
    }
}
