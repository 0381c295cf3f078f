/*
 * Shows one PageModel through NorvoNexView's zoom matrix. setPageData registers the page listener,
 * rebuilds the placeholder child and refits the zoomer. Each matrix update tells the page its
 * visible part, and when its bounds change the page recomputes its coverage and the listener hears
 * hidden, then shown. dispatchDraw draws the page through the matrix and keeps the placeholder
 * visible while drawing fails. Taps, scale and scroll changes are passed on with the page.
 */
package app.norvonex;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;

import geometry.Placement;
import settings.PageConfig;
import util.RectUtils;

/** One page, fitted in the view and zoomable: the one-page sibling of TwoNorvoNexView. */
public final class SinglePageView extends NorvoNexView {

    /**
     * The page's own size, refreshed only in getBitmapSize; updateMatrix intersects the visible
     * rect with it, so it relies on getBitmapSize having run.
     */
    private final RectF pageBounds = new RectF();
    private PageModel page;
    private View placeholder;

    public SinglePageView(Context context, NorvoNexListener listener, PageConfig config) {
        super(context, listener, config);
    }

    public void setPageData(PageModel page) {
        this.page = page;
        page.setListener(pageListener);
        setContentDescription("REPLICA-PAGE-" + page.getIndex());
        // Drops the previous page's placeholder before a new one is created.
        removeAllViews();
        placeholder = createPageView();
        zoomer.update();
        invalidate();
    }

    public PageModel getPageData() {
        return page;
    }

    @Override
    public Placement getBitmapSize() {
        if (page == null) {
            // Without a page the content size is 0 by 0.
            return new Placement(0, 0);
        }
        pageBounds.set(0, 0, page.getPageWidth(), page.getPageHeight());
        return page.getPageSize();
    }

    @Override
    protected void drawPageGrids(Canvas canvas) {
        // Assumes a page is set; there is no null check here.
        RectF visible = page.getVisibleRect();
        drawGrid(visible.left, visible.top, visible.width(), visible.height(), canvas);
    }

    @Override
    protected boolean isFitted() {
        return page != null && page.isFullPage();
    }

    @Override
    protected void onPageChanged() {
        zoomer.update();
        invalidate();
    }

    @Override
    public void updateMatrix(Matrix matrix, RectF visible) {
        super.updateMatrix(matrix, visible);
        // Coverage and notifications follow only when updateBounds reports a change.
        if (page != null && page.updateBounds(RectUtils.intersect(visible, pageBounds), pageBounds, matrix)) {
            page.computeCoverage(page.getContentRect());
            if (listener != null) {
                // Hidden then shown for the same page, so listeners treat it as shown again with
                // its new bounds.
                listener.onPagesHidden(page);
                listener.onPagesShown(page);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // save and restore keep the zoom matrix from applying to anything drawn afterwards.
        canvas.save();
        canvas.concat(matrix);
        boolean drawn = drawPage(canvas, 0, 0, page);
        canvas.restore();
        // The placeholder shows whenever drawPage returns false.
        setPlaceholderVisible(placeholder, !drawn);
    }

    @Override
    public void onSpreadTap(NorvoNexView source, float x, float y) {
        if (listener != null && page != null) {
            listener.onPageTap(page.getIndex(), new PointF(x, y));
        }
    }

    @Override
    public void onScaleChanged(float scale) {
        // A zoom re-announces the page as shown, so listeners can react to its new scale.
        if (listener != null && page != null) {
            listener.onPagesShown(page);
        }
    }

    @Override
    public void onScrollChanged(float scroll) {
        // A scroll re-announces the page as shown too.
        if (listener != null && page != null) {
            listener.onPagesShown(page);
        }
    }
}
