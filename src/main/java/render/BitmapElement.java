/*
 * Places an asset bitmap on a page at a position given as fractions of the page size, aligned by
 * fractional anchors, and draws it through DrawableElement.draw. Arguments are validated once in
 * the constructor. The bitmap is loaded lazily through AssetBitmapLoader with the current overlay
 * and cached until it is recycled. drawEnrichment finds the anchor with computeX and computeY,
 * sizes the bitmap at half its pixel dimensions treated as dp, and shifts it by the alignment.
 */
package render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;

import assets.AssetBitmapLoader;
import exceptions.PageArgumentException;
import geometry.Placement;
import overlay.Overlay;

/**
 * 位图元件
 */
public class BitmapElement extends DrawableElement {

    /**
     * Position and alignment must lie in [0, 1]; validateArguments rejects NaN and out-of-range
     * values.
     */
    private final float xPosition;
    private final float yPosition;
    private final float xAlignment;
    private final float yAlignment;
    private final String assetPath;
    private final Context context;

    /**
     * Filled on the first getBitmap call and replaced when the bitmap has been recycled. The
     * overlay is applied only when a load happens, so setOverlay does not change a bitmap that is
     * already cached.
     */
    private Bitmap cachedBitmap;
    private Overlay overlay;

    public BitmapElement(Context context, float xPosition, float yPosition, float xAlignment, float yAlignment, String assetPath) {
        validateArguments(context, xPosition, yPosition, xAlignment, yAlignment, assetPath);
        this.xPosition = xPosition;
        this.yPosition = yPosition;
        this.xAlignment = xAlignment;
        this.yAlignment = yAlignment;
        this.assetPath = assetPath;
        this.context = context;
    }

    /**
     * 获取当前设备的密度来执行DP 到PX的转换
     */
    private static float toPixels(float dps, Context context) {
        // Scales by densityDpi / 160, e.g. 100 dp on a 320 dpi screen gives 200 px.
        return dps * (context.getResources().getDisplayMetrics().densityDpi / 160f);
    }

    /**
     * 验证坐标
     */
    private static boolean isInvalidCoordinate(float coordinate) {
        return Float.isNaN(coordinate) || coordinate < 0 || coordinate > 1;
    }

    private Bitmap loadBitmap() {
        return AssetBitmapLoader.loadBitmap(context, assetPath, overlay);
    }

    // 如果任何参数的值不正确
    private static void validateArguments(Context context, float xPosition, float yPosition, float xAlignment, float yAlignment, String assetPath) {
        // Checks run in a fixed order and only the first failure is reported. A null assetPath
        // that reaches its check throws NullPointerException from length() instead of
        // PageArgumentException.
        String errorMessage = null;
        // 标准验证
        if (context == null) {
            errorMessage = "null context";
        } else if (isInvalidCoordinate(xPosition)) {
            errorMessage = "Invalid page position x coordinate";
        } else if (isInvalidCoordinate(yPosition)) {
            errorMessage = "Invalid page position y coordinate";
        } else if (assetPath.length() == 0) {
            errorMessage = "Empty asset path";
        } else if (isInvalidCoordinate(xAlignment)) {
            errorMessage = "Invalid alignment x coordinate";
        } else if (isInvalidCoordinate(yAlignment)) {
            errorMessage = "Invalid alignment y coordinate";
        }
        if (errorMessage != null) {
            throw new PageArgumentException(errorMessage, assetPath, xPosition, yPosition, xAlignment, yAlignment);
        }
    }

    @Override
    Bitmap getBitmap() {
        // 从缓存获取
        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            return cachedBitmap;
        }
        // 重新加载并更新缓存
        cachedBitmap = loadBitmap();
        return cachedBitmap;
    }

    /**
     * 绘制丰富的元素
     */
    public void drawEnrichment(Canvas canvas, float pageLeft, float pageTop, Placement pageSize) {
        // Draws when at least one dimension is non-zero; only a null size or a size with both
        // dimensions zero is skipped.
        if (pageSize != null && (pageSize.getWidth() != 0 || pageSize.getHeight() != 0)) {
            Bitmap bitmap = getBitmap();
            if (bitmap == null) {
                Log.e("Enrichment", "Failed to load enrichment Bitmap with path " + assetPath);
                return;
            }
            // 丰富得高度和宽度是一半
            float width = toPixels(bitmap.getWidth() * 0.5f, context);
            float height = toPixels(bitmap.getHeight() * 0.5f, context);
            // Alignment shifts the bitmap from the anchor by a fraction of its size: 0 puts its
            // left edge on the anchor, 0.5 centers it, and 1 puts its right edge there.
            float leftMargin = computeX(pageLeft, pageSize) - xAlignment * width;
            float topMargin = computeY(pageTop, pageSize) - yAlignment * height;
            super.draw(canvas, leftMargin, topMargin, width, height);
        } else {
            Log.w("Enrichment", "Not drawing enrichment on a page with null or 0 size: " + pageSize);
        }
    }

    /*
     * 根据页面左侧坐标和页面大小计算页面上x轴的绝对位置.
     */
    public float computeX(float pageLeft, Placement pageSize) {
        // E.g. pageLeft 10, xPosition 0.25 and a page width of 400 give 110.
        return pageLeft + xPosition * pageSize.getWidth();
    }

    /*
     * 根据页面顶部的坐标和页面大小计算页面上的绝对y位置.
     */
    public float computeY(float pageTop, Placement pageSize) {
        return pageTop + yPosition * pageSize.getHeight();
    }

    /**
     * @param overlay 覆盖
     */
    public void setOverlay(Overlay overlay) {
        this.overlay = overlay;
    }
}
