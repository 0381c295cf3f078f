/*
 * Host hooks for the pager: page changes, visible and selected pages, taps, and a draw hook whose
 * boolean result goes back to the page view.
 */
package pager;

import android.graphics.Canvas;
import android.graphics.PointF;

import app.norvonex.PageModel;

import java.util.List;

public interface PageCallback {
    void onPagesChanged(List<PageModel> pages, List<PageModel> pagesToRedraw);
    void onItemsVisible(List<PageModel> items);
    void onItemSelected(PageModel item);
    void onTap(int pageIndex, PointF point);
    boolean onDraw(Canvas canvas, PageModel pageData, float scale, float zoom);
}
