/*
 * Shows a spread of up to two pages. setPages registers the shared page listener, rebuilds one
 * placeholder per side and picks a layout mode. Pages sit side by side when their sizes match or a
 * side is empty, and meet at the view's center when the sizes differ. The active mode computes the
 * content size while refreshing leftBounds and rightBounds, draws each page through the shared
 * matrix and maps normalized taps to a page. updateMatrix feeds each page its visible part and
 * coverage, and re-announces the pages when either page's tile update returns true.
 */
package app.norvonex;

import util.RectUtils;
import settings.PageConfig;
import geometry.Placement;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;

/**
 * Classe che gestisce la vista che contiene due pagine contemporaneamente
 */
public final class TwoNorvoNexView extends NorvoNexView {

    /**
     * Each page's rectangle in content coordinates, written only by the mode's computeContentSize
     * and read by updateMatrix, drawing and taps, so they hold no page layout until getBitmapSize
     * has run.
     */
    private final RectF leftBounds, rightBounds;
    private PageModel leftPage, rightPage;
    /**
     * Null until setPages runs; drawing, taps, sizing and page updates are skipped while it is
     * null.
     */
    private SpreadLayoutMode layoutMode;
    private View leftPlaceholder, rightPlaceholder;

    public TwoNorvoNexView(Context context, NorvoNexListener norvoNexListener, PageConfig p) {
        super(context, norvoNexListener, p);

        this.leftBounds = new RectF();
        this.rightBounds = new RectF();
    }

    /**
     * Aggiorna la descrizione della vista con le pagine visibili
     */
    private void updateDescription() {
        final String description;
        if (leftPage != null && rightPage != null) {
            description = "REPLICA-PAGES-" + leftPage.getIndex() + "_" + rightPage.getIndex();
        } else if (leftPage != null) {
            description = "REPLICA-PAGE-LEFT-" + leftPage.getIndex();
        } else if (rightPage != null) {
            description = "REPLICA-PAGE-RIGHT-" + rightPage.getIndex();
        } else {
            description = "";
        }
        setContentDescription(description);
    }

    /**
     * Passa i nuovi confini del canvas alla pagina della quale calcola
     * la visibilità.
     */
    private static boolean updatePage(Matrix matrix, PageModel pm, RectF ca, RectF le, RectF ri) {
        // le, the visible part of the page, becomes the content rect and ca, the page's full
        // bounds, the reference, so the normalized rect is the page's visible fraction.
        final boolean b = pm.updateBounds(le, ca, matrix);
        // Coverage weighs this page's visible area against the opposite page's; a lone page gets 1
        // if any of it is visible, else 0.
        if (ri != null) {
            pm.computeCoverage(le, ri);
        } else {
            pm.computeCoverage(le);
        }
        return b;
    }


    /**
     * Distrugge i vecchi placeholder se questi sono presenti e ne
     * calcola dei nuovi.
     */
    private void rebuildPlaceholders() {
        // Both create methods add their view to this layout, so clearing comes first; the left
        // slot is added before the right, which fixes their horizontal order.
        removeAllViews();

        if (leftPage == null) {
            leftPlaceholder = createEmptyPage();
        } else {
            leftPlaceholder = createPageView();
        }

        if (rightPage == null) {
            rightPlaceholder = createEmptyPage();
        } else {
            rightPlaceholder = createPageView();
        }
    }

    /**
     * Notifica le pagine visibili nella view
     */
    private void notifyPagesShown() {
        // Only non-null pages go into the varargs call; with no pages the listener is not called.
        if (null != listener) {
            if (leftPage != null && rightPage != null) {
                listener.onPagesShown(leftPage, rightPage);
            } else if (leftPage != null) {
                listener.onPagesShown(leftPage);
            } else if (rightPage != null) {
                listener.onPagesShown(rightPage);
            }
        }
    }

    /**
     * Notifica la rimossione delle pagine dalla view
     */
    private void notifyPagesHidden() {
        if (null != listener) {
            if (leftPage != null && rightPage != null) {
                listener.onPagesHidden(leftPage, rightPage);
            } else if (leftPage != null) {
                listener.onPagesHidden(leftPage);
            } else if (rightPage != null) {
                listener.onPagesHidden(rightPage);
            }
        }
    }

    @Override
    protected boolean isFitted() {
        return layoutMode instanceof OverlapLayout;
    }

    @Override
    protected void drawPageGrids(Canvas canvas) {
        if (leftPage != null) {
            // visibleRect holds the page's full bounds as last passed by updateMatrix, so the grid
            // covers the whole page.
            final float rectLeft = leftPage.getVisibleRect().left;
            final float rectTop = leftPage.getVisibleRect().top;
            final float rectWidth = (leftPage.getVisibleRect().right - leftPage.getVisibleRect().left);
            final float rectHeight = (leftPage.getVisibleRect().bottom - leftPage.getVisibleRect().top);
            drawGrid(rectLeft, rectTop, rectWidth, rectHeight, canvas);
        }

        if (rightPage != null) {
            final float rectLeft = rightPage.getVisibleRect().left;
            final float rectTop = rightPage.getVisibleRect().top;
            final float rectWidth = (rightPage.getVisibleRect().right - rightPage.getVisibleRect().left);
            final float rectHeight = (rightPage.getVisibleRect().bottom - rightPage.getVisibleRect().top);
            drawGrid(rectLeft, rectTop, rectWidth, rectHeight, canvas);
        }
    }

    private void updateLayoutMode() {

        final Placement l = (leftPage == null ? new Placement(0, 0) : leftPage.getPageSize());
        final Placement r = (rightPage == null ? new Placement(0, 0) : rightPage.getPageSize());

        // Different sizes with both pages present need the overlap mode; matching sizes or a
        // missing page (taken as 0x0) use side by side.
        if (!l.equals(r) && leftPage != null && rightPage != null) {
            // A mode is created only when its type changes, because each mode's constructor resets
            // the shared matrix to identity and would drop the current pan and zoom.
            if (!(layoutMode instanceof OverlapLayout)) {
                layoutMode = new OverlapLayout();
            }
        } else {
            if (!(layoutMode instanceof SideBySideLayout)) {
                layoutMode = new SideBySideLayout();
            }
        }
    }

    @Override
    protected void onPageChanged() {
        // Reached through pageListener when a page's size changes; the mode switches if the two
        // sizes now differ.
        updateLayoutMode();

        zoomer.update();

        invalidate();
    }

    @Override
    public final void updateMatrix(Matrix matrix, RectF page) {

        super.updateMatrix(matrix, page);

        if (layoutMode != null) {

            boolean b = false;

            final RectF le = (leftPage == null ? null : RectUtils.intersect(page, leftBounds));
            final RectF ri = (rightPage == null ? null : RectUtils.intersect(page, rightBounds));

            if (leftPage != null) {
                b = updatePage(matrix, leftPage, leftBounds, le, ri);
            }

            if (rightPage != null) {
                // updatePage runs before the || so the right page is updated even when the left
                // already reported true.
                b = (updatePage(matrix, rightPage, rightBounds, ri, le) || b);
            }

            // The listener gets a hide for the current pages before the matching show.
            if (b) {
                notifyPagesHidden();
                notifyPagesShown();
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Placeholders are drawn first so page content paints over them.
        super.dispatchDraw(canvas);

        if (layoutMode != null) {
            layoutMode.drawContent(canvas);
        }
    }

    @Override
    public Placement getBitmapSize() {
        // Also refreshes leftBounds and rightBounds as a side effect.
        if (layoutMode != null) {
            return layoutMode.computeContentSize();
        } else {
            return new Placement(0, 0);
        }
    }

    /**
     * Chiamato se la pagina è stata tappata
     */
    @Override
    public void onSpreadTap(NorvoNexView source, float x, float y) {
        if (listener != null && layoutMode != null) {
            layoutMode.onTap(x, y);
        }
    }

    @Override
    public void onScaleChanged(float scale) {
        notifyPagesShown();
    }

    @Override
    public void onScrollChanged(float scroll) {
        notifyPagesShown();
    }

    public PageModel getLeftPageData() {
        return leftPage;
    }

    public PageModel getRightPageData() {
        return rightPage;
    }

    /**
     * Definisce le due pagine da visualizzare
     */
    public void setPages(PageModel leftPage, PageModel rightPage) {
        this.leftPage = leftPage;
        this.rightPage = rightPage;

        if (this.leftPage != null) {
            this.leftPage.setListener(pageListener);
        }

        if (this.rightPage != null) {
            this.rightPage.setListener(pageListener);
        }

        updateDescription();

        rebuildPlaceholders();

        updateLayoutMode();

        zoomer.update();
    }

    /**
     * Interfaccia che gestisce le due pagine a seconda del loro insieme.
     */
    private interface SpreadLayoutMode {

        void drawContent(Canvas canvas);

        void onTap(float x, float y);

        Placement computeContentSize();
    }

    /**
     * Both slots are as wide as the wider page and as tall as the taller one.
     */
    private class SideBySideLayout implements SpreadLayoutMode {

        private SideBySideLayout() {
            matrix.reset();
        }

        @Override
        public Placement computeContentSize() {

            final Placement l = (leftPage == null ? new Placement(0, 0) : leftPage.getPageSize());
            final Placement r = (rightPage == null ? new Placement(0, 0) : rightPage.getPageSize());

            // Example: left 600x800 and right 500x900 give w=600, h=900, so leftBounds spans
            // 0..600, rightBounds 600..1200, and the content is 1200x900.
            float h = Math.max(l.getHeight(), r.getHeight());
            float w = Math.max(l.getWidth(), r.getWidth());

            leftBounds.set(0, 0, w, h);
            rightBounds.set(w, 0, 2 * w, h);

            return new Placement(2 * w, h);
        }

        @Override
        public void drawContent(Canvas canvas) {
            canvas.save();

            canvas.concat(matrix);

            final boolean didDrawLeft = TwoNorvoNexView.this.drawPage(canvas, 0, 0, leftPage);

            // The right page starts after the left page's width, or after its own width when the
            // left side is empty.
            float x = (leftPage != null ? leftPage.getPageSize().getWidth() : (rightPage != null ? rightPage.getPageSize().getWidth() : 0));

            final boolean didDrawRight = TwoNorvoNexView.this.drawPage(canvas, x, 0, rightPage);

            canvas.restore();

            // A side whose drawPage returned false, empty sides included, shows its placeholder.
            setPlaceholderVisible(leftPlaceholder, !didDrawLeft);
            setPlaceholderVisible(rightPlaceholder, !didDrawRight);
        }

        @Override
        public void onTap(float x, float y) {
            // x is a fraction of the whole spread and each half is stretched back to 0..1, e.g.
            // x=0.75 becomes (0.75-0.5)*2 = 0.5 on the right page; a tap exactly at 0.5 reaches no
            // page.
            if (x < .5f && leftPage != null) {
                listener.onPageTap(leftPage.getIndex(), new PointF(x * 2, y));
            } else if (x > .5f && rightPage != null) {
                listener.onPageTap(rightPage.getIndex(), new PointF((x - .5f) * 2, y));
            }
        }
    }

    /**
     * The left page ends and the right page begins at the view's horizontal center, each centered
     * vertically by its own height; the content size is the view's own size.
     */
    private class OverlapLayout implements SpreadLayoutMode {

        private final RectF bounds;

        private OverlapLayout() {
            bounds = new RectF();

            matrix.reset();
        }

        @Override
        public Placement computeContentSize() {

            // Questi sono i bounds dello spread
            final Placement space = new Placement(getWidth(), getHeight());

            final float cx = space.getWidth() / 2;
            final float cy = space.getHeight() / 2;

            final Placement l = (leftPage == null ? new Placement(0, 0) : leftPage.getPageSize());

            // Example: in a 1000x800 view a 400x600 left page gets (100,100)-(500,700).
            leftBounds.set(
                    cx - l.getWidth(),
                    cy - l.getHeight() / 2,
                    cx,
                    cy + l.getHeight() / 2
            );

            final Placement r = (rightPage == null ? new Placement(0, 0) : rightPage.getPageSize());

            rightBounds.set(
                    cx,
                    cy - r.getHeight() / 2,
                    cx + r.getWidth(),
                    cy + r.getHeight() / 2
            );

            bounds.set(0, 0, space.getWidth(), space.getHeight());

            return space;
        }

        @Override
        public void drawContent(Canvas canvas) {
            canvas.save();
            canvas.concat(matrix);

            // Only present pages update their placeholder; an empty side's placeholder keeps its
            // current visibility.
            if (leftPage != null) {
                final float rectLeft = leftBounds.left;
                final float rectTop = leftBounds.top;

                final boolean didDrawLeft = TwoNorvoNexView.this.drawPage(canvas, rectLeft, rectTop, leftPage);
                setPlaceholderVisible(leftPlaceholder, !didDrawLeft);
            }

            if (rightPage != null) {
                final float rectLeft = rightBounds.left;
                final float rectTop = rightBounds.top;

                final boolean didDrawRight = TwoNorvoNexView.this.drawPage(canvas, rectLeft, rectTop, rightPage);
                setPlaceholderVisible(rightPlaceholder, !didDrawRight);
            }

            canvas.restore();
        }

        @Override
        public void onTap(float x, float y) {
            final PointF p = new PointF(x, y);

            // The page rect is normalized against the full view so it can be tested against the
            // normalized tap; taps in the margin around a page are ignored, and a hit is converted
            // to page-relative coordinates.
            if (x < .5f && leftPage != null) {
                final RectF leftRect = new RectF(leftBounds);
                RectUtils.normalizeRect(leftRect, bounds);
                if (leftRect.contains(x, y)) {
                    RectUtils.normalizePoint(p, leftRect);
                    listener.onPageTap(leftPage.getIndex(), p);
                }
            } else if (x > .5f && rightPage != null) {
                final RectF rightRect = new RectF(rightBounds);
                RectUtils.normalizeRect(rightRect, bounds);
                if (rightRect.contains(x, y)) {
                    RectUtils.normalizePoint(p, rightRect);
                    listener.onPageTap(rightPage.getIndex(), p);
                }
            }
        }
    }
}
