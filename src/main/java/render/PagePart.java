/*
 * Drawable tile of one page: a bitmap held by a BitmapHolder, plus its bounds as fractions of the
 * page and its row, column and cell count in the page's grid. drawPart scales those bounds by the
 * current page size and draws through DrawableElement.draw, and recycle releases the holder's
 * bitmap. Equality looks only at the page number and bounds, and hashing only at the page number.
 */
package render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import java.util.Arrays;

import cache.BitmapHolder;
import geometry.Placement;

/**
 * 页面部分内容实体
 */
public class PagePart extends DrawableElement {
    public final int page;
    public final boolean thumbnail;
    public final BitmapHolder bitmapHolder;// 位图持有者
    /**
     * Treated as fractions of the page size, because drawPart multiplies them by the scaled width
     * and height.
     */
    public final RectF pageBounds; // 页面边界
    public final int col;
    public final int row;
    /**
     * row and col locate the tile in a grid of cellCount cells; RenderRange.containsPart matches
     * on all three.
     */
    public final int cellCount;

    public PagePart(int page,
                    BitmapHolder bitmapHolder,
                    RectF pageBounds,
                    boolean thumbnail, int cellCount, int row, int col) {
        this.page = page;
        this.bitmapHolder = bitmapHolder;
        this.pageBounds = pageBounds;
        this.thumbnail = thumbnail;
        this.cellCount = cellCount;
        this.row = row;
        this.col = col;
    }

    @Override
    public Bitmap getBitmap() { return bitmapHolder.getBitmap(); }

    public void drawPart(Canvas canvas, float pageLeft, float pageTop, Placement scaledPageSize) {
        if(scaledPageSize == null) {
            return;
        }
        //scale
        RectF newBounds = this.pageBounds;
        // E.g. bounds with left 0.5 and width 0.5, on a page 1000 wide at pageLeft 20, draw from x
        // = 520 with width 500.
        super.draw(canvas
                , pageLeft + newBounds.left * scaledPageSize.getWidth()
                , pageTop + newBounds.top * scaledPageSize.getHeight()
                , newBounds.width() * scaledPageSize.getWidth()
                , newBounds.height() * scaledPageSize.getHeight());
    }

    public void recycle() { bitmapHolder.recycle(); }

    @Override
    public boolean equals(Object o) {
        if(!(o instanceof PagePart)) {
            return false;
        }
        PagePart other = (PagePart) o;
        // Each edge must match within 0.0001. thumbnail, row, col and cellCount are ignored, so a
        // thumbnail and a full tile covering the same area compare equal.
        return other.page == this.page
                && Math.abs(other.pageBounds.left - this.pageBounds.left) < 0.0001
                && Math.abs(other.pageBounds.right - this.pageBounds.right) < 0.0001
                && Math.abs(other.pageBounds.top - this.pageBounds.top) < 0.0001
                && Math.abs(other.pageBounds.bottom - this.pageBounds.bottom) < 0.0001;
    }

    /**
     * hash码
     */
    @Override
    public int hashCode() {
        // Hashes only the page number, which stays consistent with equals because equal parts
        // always share a page.
        return Arrays.hashCode(new Object[]{this.page});
    }

    @NonNull
    @Override
    public String toString() {
        return "PagePart{" +
                "page=" + page +
                ", thumbnail=" + thumbnail +
                ", pageRelativeBounds=" + pageBounds +
                '}';
    }
}
