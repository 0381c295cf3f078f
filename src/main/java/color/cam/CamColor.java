/*
 * Converts opaque ARGB colors into CAM16 appearance values and back, and searches for the ARGB
 * color that best matches a requested hue, chroma and L*. The search runs from argbFromJch into
 * argbFromJchWithViewing, which bisects chroma and calls solveLightness for each trial chroma.
 * solveLightness bisects J, builds a candidate with fromJch, renders it with toArgb and measures
 * its L* through CamMath. Accepted hits are round-tripped through fromArgb and computeAppearance
 * so distanceTo can check how far the hue drifted. Every search step uses
 * ViewingConditions.DEFAULT; the viewing conditions passed to argbFromJchWithViewing are used only
 * in its final toArgbWithViewing call.
 */
package color.cam;

import app.compat.XyzToArgb;

/**
 * 颜色
 */
public class CamColor {

    /**
     * Values are fixed at construction: hue in degrees, chroma, J, Q, M and S, then the J*, a*, b*
     * coordinates that distanceTo compares.
     */
    private final float hue;
    private final float chroma;
    private final float j;
    private final float q;
    private final float m;
    private final float s;
    private final float jstar;
    private final float astar;
    private final float bstar;

    /**
     * Nothing is recomputed here, so callers must pass values that are already consistent with
     * each other, as fromArgb and fromJchWithViewing do.
     */
    CamColor(float hue, float chroma, float j, float q, float m, float s, float jstar,
             float astar, float bstar) {
        this.hue = hue;
        this.chroma = chroma;
        this.j = j;
        this.q = q;
        this.m = m;
        this.s = s;
        this.jstar = jstar;
        this.astar = astar;
        this.bstar = bstar;
    }

    /**
     * 确定求解L*所需的色
     */
    private static CamColor solveLightness(float h,float c,float L){

        // maxError holds the L* error of the best accepted candidate and foundCam16Color holds its
        // distance. Both start at 1000, so the early exit below fires only after an exact hit with
        // zero error and zero distance.
        float maxError = 1000.0f;
        float j = 0.0f;
        float j2 = 100.0f;
        CamColor foundColor = null;
        float foundCam16Color = 1000.0f;
        // Bisects J over [0, 100] until the bracket is narrower than 0.01. Since 100 / 2^14 ≈
        // 0.006, at most 14 passes run. The bisection relies on rendered L* rising with J.
        while (Math.abs(j - j2) > 0.01f) {
            // Midpoint of the current bracket, e.g. 50 on the first pass, when j is 0 and j2 is
            // 100.
            float maxError2 = ((j2 - j) / 2.0f) + j;
            int argb = fromJch(maxError2, c, h).toArgb();
            float b = CamMath.lstarFromArgb(argb);
            float abs = Math.abs(L - b);
            // A midpoint counts as a candidate only when its rendered L* is within 0.2 of the
            // target.
            if (abs < 0.2f) {
                CamColor fromInt = fromArgb(argb);
                // Compares the round-tripped rendered color with a color that has the same J and
                // chroma but the requested hue h. The distance therefore measures how far
                // rendering to ARGB moved the color away from h. Distances above 1.0 are rejected,
                // and a tie replaces the earlier best.
                float distanceTo = fromInt.distanceTo(fromJch(fromInt.getJ(), fromInt.getChroma(), h));
                if (distanceTo <= 1.0f && distanceTo <= foundCam16Color) {
                    foundCam16Color = distanceTo;
                    maxError = abs;
                    foundColor = fromInt;
                }
            }
            if (maxError == 0.0f && foundCam16Color == 0.0f) {
                break;
            } else if (b < L) {
                j = maxError2;
            } else {
                j2 = maxError2;
            }
        }
        // Null when no midpoint passed both the 0.2 L* tolerance and the 1.0 distance limit.
        return foundColor;
    }

    /**
     * outA receives XYZ first and then hue and chroma; output receives J, Q, M, S, J*, a* and b*
     * in that order.
     */
    static CamColor fromArgb(int argb) {
        float[] outA = new float[3];
        float[] output = new float[7];
        computeAppearance(argb, ViewingConditions.DEFAULT, output, outA);
        return new CamColor(outA[0], outA[1], output[0], output[1], output[2], output[3], output[4],
                output[5], output[6]);
    }

    /**
     * 查看环境在RGB上的比色预测
     *
     * @param argb              不透明的RGB颜色
     * @param viewingConditions 查看环境条件
     * @param outCamOutA        输出的比色预测，可为null
     * @param outXyzOutA        先存放xyz颜色，最后输出色相和色度
     */
    static void computeAppearance(int argb, ViewingConditions viewingConditions, float[] outCamOutA, float[] outXyzOutA) {
        // outXyzOutA must hold at least three floats. It is used as scratch space for XYZ, and its
        // first two slots are overwritten with hue and chroma at the end, which leaves Z in the
        // third slot.
        CamMath.xyzFromArgb(argb, outXyzOutA);
        float[][] matrix = CamMath.XYZ_TO_CAM16_RGB;
        float x = outXyzOutA[0];
        float y = outXyzOutA[1];
        float z = outXyzOutA[2];
        float[] row0 = matrix[0];
        float rT = row0[0] * x + row0[1] * y + row0[2] * z;
        float[] row1 = matrix[1];
        float gT = row1[0] * x + row1[1] * y + row1[2] * z;
        float[] row2 = matrix[2];
        float bT = x * row2[0] + y * row2[1] + z * row2[2];
        // Each channel is scaled by the viewing condition's rgbD factor before compression.
        float rD = viewingConditions.getRgbD()[0] * rT;
        float gD = viewingConditions.getRgbD()[1] * gT;
        float bD = viewingConditions.getRgbD()[2] * bT;
        float rAF = (float) Math.pow(viewingConditions.getFl() * Math.abs(rD) / 100.0, 0.42);
        float gAF = (float) Math.pow(viewingConditions.getFl() * Math.abs(gD) / 100.0, 0.42);
        float bAF = (float) Math.pow(viewingConditions.getFl() * Math.abs(bD) / 100.0, 0.42);
        // Compression works on the magnitude and signum restores the sign, so negative channels
        // stay negative and a zero channel stays zero.
        float rA = Math.signum(rD) * 400.0f * rAF / (rAF + 27.13f);
        float gA = Math.signum(gD) * 400.0f * gAF / (gAF + 27.13f);
        float bA = Math.signum(bD) * 400.0f * bAF / (bAF + 27.13f);
        double bADouble = bA;
        // a and b are the opponent axes that give hue; p2 feeds J, and u is the denominator of the
        // chroma term t.
        float a = (float) (rA * 11.0 + gA * -12.0 + bADouble) / 11.0f;
        float b = (float) (rA + gA - bADouble * 2.0) / 9.0f;
        float gA20 = gA * 20.0f;
        float p2 = (rA * 40.0f + gA20 + bA) / 20.0f;
        float u = (rA * 20.0f + gA20 + 21.0f * bA) / 20.0f;
        // atan2 returns −180 to 180 degrees, and negative results wrap up, e.g. −90 becomes 270,
        // so hue ends in [0, 360).
        float hue = (float) Math.atan2(b, a) * 180.0f / 3.1415927f;
        if (hue < 0.0f) {
            hue += 360.0f;
        } else if (hue >= 360.0f) {
            hue -= 360.0f;
        }
        float hueRadians = 3.1415927f * hue / 180.0f;
        // J is scaled so that p2 · Nbb equal to getAw() gives exactly 100.
        float j = (float) Math.pow(p2 * viewingConditions.getNbb() / viewingConditions.getAw(),
                viewingConditions.getC() * viewingConditions.getZ()) * 100.0f;
        float q = 4.0f / viewingConditions.getC() * (float) Math.sqrt(j / 100.0f)
                * (viewingConditions.getAw() + 4.0f) * viewingConditions.getFlRoot();
        // The 3846.1538 factor equals 50000/13, the same constant toArgbWithViewing uses in p1, so
        // the forward and inverse paths stay matched.
        float t = (float) (Math.cos((hue < 20.14 ? 360.0f + hue : hue) * 3.141592653589793 / 180.0 + 2.0) + 3.8)
                * 0.25f * 3846.1538f * viewingConditions.getNc() * viewingConditions.getNcb()
                * (float) Math.sqrt(a * a + b * b) / (u + 0.305f);
        float alpha = (float) Math.pow(1.64 - Math.pow(0.29, viewingConditions.getN()), 0.73) * (float) Math.pow(t, 0.9);
        float chroma = (float) Math.sqrt(j / 100.0) * alpha;
        float m = viewingConditions.getFlRoot() * chroma;
        float s = (float) Math.sqrt(alpha * viewingConditions.getC() / (viewingConditions.getAw() + 4.0f)) * 50.0f;
        // jstar, astar and bstar are CAM16-UCS coordinates. mstar compresses M logarithmically
        // (43.85965 ≈ 1/0.0228) and is then split by the hue angle.
        float jstar = 1.7f * j / (0.007f * j + 1.0f);
        float mstar = (float) Math.log(0.0228f * m + 1.0f) * 43.85965f;
        float astar = (float) Math.cos(hueRadians) * mstar;
        float bstar = mstar * (float) Math.sin(hueRadians);
        outXyzOutA[0] = hue;
        outXyzOutA[1] = chroma;
        // Callers that need only hue and chroma may pass null; otherwise the array needs at least
        // seven slots.
        if (outCamOutA != null) {
            outCamOutA[0] = j;
            outCamOutA[1] = q;
            outCamOutA[2] = m;
            outCamOutA[3] = s;
            outCamOutA[4] = jstar;
            outCamOutA[5] = astar;
            outCamOutA[6] = bstar;
        }
    }

    private static CamColor fromJch(float j, float chroma, float hue) {
        return fromJchWithViewing(j, chroma, hue, ViewingConditions.DEFAULT);
    }

    private static CamColor fromJchWithViewing(float j, float chroma, float hue,
                                               ViewingConditions viewingConditions) {
        // Derives Q, M, S and the UCS coordinates directly from J, chroma and hue with the same
        // formulas as computeAppearance, without converting through RGB; J is expected in the same
        // 0 to 100 scale.
        float cRatio = 4.0f / viewingConditions.getC();
        double jRatio = j / 100.0;
        float q = cRatio * (float) Math.sqrt(jRatio) * (viewingConditions.getAw() + 4.0f) * viewingConditions.getFlRoot();
        float m = viewingConditions.getFlRoot() * chroma;
        float s = (float) Math.sqrt(chroma / (float) Math.sqrt(jRatio) * viewingConditions.getC()
                / (viewingConditions.getAw() + 4.0f)) * 50.0f;
        float mstar = (float) Math.log(m * 0.0228 + 1.0) * 43.85965f;
        double hueRadians = 3.1415927f * hue / 180.0f;
        float astar = (float) Math.cos(hueRadians) * mstar;
        float bstar = mstar * (float) Math.sin(hueRadians);
        return new CamColor(hue, chroma, j, q, m, s, 1.7f * j / (0.007f * j + 1.0f), astar, bstar);
    }

    public static int argbFromJch(float h, float c, float L) {
        return argbFromJchWithViewing(h, c, L, ViewingConditions.DEFAULT);
    }

    static int argbFromJchWithViewing(float h, float c, float L, ViewingConditions viewingConditions) {
        // Achromatic requests (chroma below 1) and lightness that rounds to 0 or 100 (L below 0.5
        // or at least 99.5) skip the search and return the gray for that L*.
        if (c < 1.0d || Math.round(L) <= 0.0d || Math.round(L) >= 100.0d) {
            return CamMath.argbFromLstar(L);
        }
        CamColor camColor = null;
        // Hue is clamped to [0, 360]. chroma2 is the highest chroma known to succeed, chroma is
        // the lowest known to fail (initially the request), and current is the trial value.
        float hue = h < 0.0f ? 0.0f : Math.min(360.0f, h);
        float chroma = c;
        float chroma2 = 0.0f;
        float current = c;
        boolean last = true;
        // 先尝试完整色度，失败后对色度二分查找
        while (Math.abs(chroma2 - chroma) >= 0.4f) {
            CamColor solveLightness = solveLightness(hue, current, L);
            // A hit on the first, full-chroma pass is returned at once. After that, a failure
            // lowers the upper bound, and a hit raises the lower bound and keeps that color.
            if(last){
                if (solveLightness != null) {
                    return solveLightness.toArgbWithViewing(viewingConditions);
                }
                last = false;
            } else if (solveLightness == null) {
                chroma = current;
            } else {
                chroma2 = current;
                camColor = solveLightness;
            }
            // With c = 40, a failed first pass leaves chroma at 40 and chroma2 at 0, and tries 20
            // next. A hit at 20 sets chroma2 to 20 and tries 30, until the bracket is under 0.4.
            current = ((chroma - chroma2) / 2.0f) + chroma2;
        }
        // If no reduced chroma ever succeeded, falls back to the gray for L*.
        return camColor == null ? CamMath.argbFromLstar(L) : camColor.toArgbWithViewing(viewingConditions);
    }

    /**
     * Euclidean distance in J*a*b*, then compressed as 1.41·d^0.63: identical colors give 0, and d
     * = 1 gives 1.41.
     */
    float distanceTo(CamColor other) {
        float dJ = getJStar() - other.getJStar();
        float dA = getAStar() - other.getAStar();
        float dB = getBStar() - other.getBStar();

        double dEPrime = Math.sqrt(dJ *  dJ + dA * dA + dB * dB);
        double dE = 1.41 * Math.pow(dEPrime, 0.63);
        return (float) dE;
    }

    float getAStar() {
        return astar;
    }

    float getBStar() {
        return bstar;
    }

    float getChroma() {
        return chroma;
    }

    float getHue() {
        return hue;
    }

    float getJ() {
        return j;
    }

    float getJStar() {
        return jstar;
    }

    int toArgbWithViewing(ViewingConditions viewingConditions) {
        // Inverts computeAppearance in stages: chroma and J give alpha, then t, the opponent
        // components, the compressed channels, CAM16 RGB and finally XYZ. alpha is forced to 0
        // when chroma or J is 0, which avoids dividing by sqrt(0).
        final float alpha =
                (getChroma() == 0.0 || getJ() == 0.0) ? 0.0f : getChroma() / (float) Math.sqrt(getJ() / 100.0);
        final float t =
                (float)
                        Math.pow(
                                alpha
                                        / Math.pow(1.64 - Math.pow(0.29, viewingConditions.getN()), 0.73),
                                1.0 / 0.9);
        final float hRad = getHue() * (float) Math.PI / 180.0f;
        final float eHue = 0.25f * (float) (Math.cos(2.0 + hRad) + 3.8);
        final float ac =
                viewingConditions.getAw()
                        * (float)
                        Math.pow(
                                getJ() / 100.0, 1.0 / viewingConditions.getC() / viewingConditions.getZ());
        final float p1 =
                eHue * (50000.0f / 13.0f) * viewingConditions.getNc() * viewingConditions.getNcb();
        final float p2 = (ac / viewingConditions.getNbb());
        final float hSin = (float) Math.sin(hRad);
        final float hCos = (float) Math.cos(hRad);

        final float gamma =
                23.0f * (p2 + 0.305f) * t / (23.0f * p1 + 11.0f * t * hCos + 108.0f * t * hSin);
        final float a = gamma * hCos;
        final float b = gamma * hSin;
        final float rA = (460.0f * p2 + 451.0f * a + 288.0f * b) / 1403.0f;
        final float gA = (460.0f * p2 - 891.0f * a - 261.0f * b) / 1403.0f;
        final float bA = (460.0f * p2 - 220.0f * a - 6300.0f * b) / 1403.0f;

        // When |rA| exceeds 400 the ratio turns negative; max clamps it to 0 so pow cannot return
        // NaN, and the channel becomes 0.
        final float rCBase = (float) Math.max(0, (27.13 * Math.abs(rA)) / (400.0 - Math.abs(rA)));
        final float rC =
                Math.signum(rA)
                        * (100.0f / viewingConditions.getFl())
                        * (float) Math.pow(rCBase, 1.0 / 0.42);
        final float gCBase = (float) Math.max(0, (27.13 * Math.abs(gA)) / (400.0 - Math.abs(gA)));
        final float gC =
                Math.signum(gA)
                        * (100.0f / viewingConditions.getFl())
                        * (float) Math.pow(gCBase, 1.0 / 0.42);
        final float bCBase = (float) Math.max(0, (27.13 * Math.abs(bA)) / (400.0 - Math.abs(bA)));
        final float bC =
                Math.signum(bA)
                        * (100.0f / viewingConditions.getFl())
                        * (float) Math.pow(bCBase, 1.0 / 0.42);
        // Dividing by rgbD undoes the adaptation scaling that computeAppearance applied before
        // compression.
        final float rF = rC / viewingConditions.getRgbD()[0];
        final float gF = gC / viewingConditions.getRgbD()[1];
        final float bF = bC / viewingConditions.getRgbD()[2];

        final float[][] matrix = CamMath.CAM16_RGB_TO_XYZ;
        final float[] row0 = matrix[0];
        final float x = row0[0] * rF + row0[1] * gF + row0[2] * bF;
        final float[] row1 = matrix[1];
        final float y = row1[0] * rF + row1[1] * gF + row1[2] * bF;
        final float[] row2 = matrix[2];
        final float z = rF * row2[0] + gF * row2[1] + bF * row2[2];

        return XyzToArgb.convert(x, y, z);
    }

    int toArgb() {
        return toArgbWithViewing(ViewingConditions.DEFAULT);
    }
}
