/*
 * Base for a horizontal layout that shows book pages under a shared pan and zoom transform. A
 * ZoomHelper is bound to this view, and the current transform is kept in matrix, which is replaced
 * and redrawn only when updateMatrix receives a different one. Subclasses add placeholder children
 * through createEmptyPage or createPageView, then paint pages through drawPage. drawPage delegates
 * to the listener and can overlay edge markers and a tenth-grid. Pages report size changes through
 * pageListener, which leads to the subclass's onPageChanged.
 */
package app.norvonex;

import zoom.Zoomable;
import zoom.ZoomHelper;
import settings.PageConfig;
import geometry.Placement;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

public abstract class NorvoNexView extends LinearLayout implements Zoomable {
    protected final ZoomHelper zoomer;
    /**
     * Current content transform; subclass drawing concatenates it onto the canvas, and only
     * updateMatrix or a subclass layout constructor changes it.
     */
    protected final Matrix matrix;
    /**
     * Created once, so every page handed this callback shares the same route into onPageChanged.
     */
    protected final PageModel.PageChangeListener pageListener;

    protected PageConfig config;
    /**
     * May be null; drawPage and the subclass callbacks check it first.
     */
    public NorvoNexListener listener;

    public NorvoNexView(Context context, NorvoNexListener listener, PageConfig config) {
        super(context);

        this.zoomer = new ZoomHelper(this);
        this.matrix = new Matrix();
        this.pageListener = this::onPageChanged;

        this.zoomer.setTarget(this);
        setOrientation(HORIZONTAL);

        this.config = config;
        this.listener = listener;
    }

    /**
     * Abilita o disabilita il tocco doppio per zoomare il libro.
     */
    private void setDoubleTapEnabled(boolean canDoubleTap) {
        zoomer.setDoubleTapEnabled(canDoubleTap);
    }


    public abstract Placement getBitmapSize();

    /**
     * Metodo da implementare per disegnare la griglia
     */
    protected abstract void drawPageGrids(Canvas canvas);

    protected abstract boolean isFitted();

    /**
     * Metodo da implementare per cambiare la modalità di visualizzazione
     */
    protected abstract void onPageChanged();

    /**
     * Crea una view placeholder per la pagina vuota.
     */
    protected View createEmptyPage() {
        final View placeholder = new View(getContext());

        // Zero width with weight 1 gives the empty slot an equal share of the horizontal space
        // whatever its content.
        final LinearLayout.LayoutParams params = new LayoutParams(
                0,
                LayoutParams.WRAP_CONTENT
        );

        params.weight = 1;
        params.gravity = Gravity.CENTER;

        // The view is added here, so callers must clear old children before creating new ones or
        // they pile up.
        addView(placeholder, params);

        return placeholder;
    }

    /**
     * Crea la view della pagina: una barra di caricamento se
     * la pagina non ha la preview, altrimenti la preview.
     */
    protected View createPageView() {
        final View page;

        // Without a preview bitmap the slot shows an indeterminate spinner; with one, the same
        // config preview is used for each page view created.
        if (config.preview == null) {

            page = new ProgressBar(getContext());

            // Barra di caricamento
            ((ProgressBar) page).setIndeterminate(true);

        } else {
            page = new ImageView(getContext());

            // Carica la preview
            ((ImageView) page).setImageBitmap(this.config.preview);
        }

        final LinearLayout.LayoutParams params = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );

        params.weight = 1;
        params.gravity = Gravity.CENTER;

        addView(page, params);

        return page;
    }

    /**
     * Disegna la pagina tramite il listener e indica se è stata disegnata
     */
    protected final boolean drawPage(Canvas canvas, float left, float top, PageModel page) {
        // A false result lets callers show the placeholder instead; with no listener, every page
        // reports undrawn.
        if (listener == null || page == null) {

            return false;

        } else {

            // The listener does the drawing and reports whether it drew anything; the overlays
            // below are added only when it did.
            boolean b = listener.onDrawPage(canvas, page, left, top);

            if (config.drawEdges && b) {
                final Paint paint = new Paint();
                paint.setColor(isFitted() ? Color.RED : Color.DKGRAY);
                paint.setStrokeWidth(1.5f);
                paint.setStyle(Paint.Style.STROKE);

                // The outline uses the view's size while the corner dots use the canvas size, both
                // under the canvas's current transform.
                canvas.drawRect(0, 0, this.getWidth(), this.getHeight(), paint);

                final Paint point = new Paint();
                point.setStyle(Paint.Style.FILL_AND_STROKE);
                point.setColor(isFitted() ? Color.RED : Color.DKGRAY);
                point.setStrokeWidth(5f);

                canvas.drawCircle(0, 0, 5, point);
                canvas.drawCircle(canvas.getWidth(), 0, 5, point);
                canvas.drawCircle(0, canvas.getHeight(), 5, point);
                canvas.drawCircle(canvas.getWidth(), canvas.getHeight(), 5, point);
            }

            if (config.drawGrids && b) {
                this.drawPageGrids(canvas);
            }

            return b;
        }
    }

    /**
     * Lines sit at 0 through 9 tenths of the rectangle in each direction, so the far right and
     * bottom edges get none. Each line is a 1-unit white band under a 0.5-unit black stroke, so it
     * shows on light and dark content.
     */
    protected void drawGrid(float rectLeft, float rectTop, float rectWidth, float rectHeight, Canvas canvas) {
        final Paint strokeHalo = new Paint();
        strokeHalo.setColor(Color.WHITE);
        strokeHalo.setStrokeWidth(1f);
        strokeHalo.setStyle(Paint.Style.FILL_AND_STROKE);

        final Paint strokeLine = new Paint();
        strokeLine.setColor(Color.BLACK);
        strokeLine.setStrokeWidth(0.5f);
        strokeLine.setStyle(Paint.Style.STROKE);

        final Paint textBlack = new Paint(strokeLine);
        textBlack.setStyle(Paint.Style.FILL);
        textBlack.setTextSize(10f);

        final Paint textWhite = new Paint(textBlack);
        textWhite.setStyle(Paint.Style.FILL_AND_STROKE);
        textWhite.setColor(Color.WHITE);
        textWhite.setTextSize(10f);

        final float spaceHeight = rectHeight / 10;
        final float spaceWidth = rectWidth / 10;

        final RectF lnRect = new RectF();
        final RectF interLine = new RectF();

        for (int i = 0; i < 10; i++) {

            // Both rects are built from the origin and then shifted by offset to the rectangle's
            // corner; the halo spans half a unit on either side of the line.
            lnRect.set(0, (i * spaceHeight) - 0.5f, rectWidth, (i * spaceHeight) + 0.5f);
            interLine.set(0, (i * spaceHeight), rectWidth, (i * spaceHeight));

            lnRect.offset(rectLeft, rectTop);
            interLine.offset(rectLeft, rectTop);

            canvas.drawRect(lnRect, strokeHalo);
            canvas.drawLine(interLine.left, interLine.top, interLine.right, interLine.bottom, strokeLine);
            // The label is i tenths truncated to two decimals, e.g. i=5 gives 50/100f = 0.5. It is
            // drawn white, then black at the same spot, so the text gets a light outline.
            canvas.drawText("" + (((int) ((i / 10f) * 100)) / 100f), rectLeft + 1f, (rectTop + (i * spaceHeight) - 1f), textWhite);
            canvas.drawText("" + (((int) ((i / 10f) * 100)) / 100f), rectLeft + 1f, (rectTop + (i * spaceHeight) - 1f), textBlack);

            lnRect.set((i * spaceWidth) - 0.5f, 0, (i * spaceWidth) + 0.5f, rectHeight);
            interLine.set((i * spaceWidth), 0, (i * spaceWidth), rectHeight);

            lnRect.offset(rectLeft, rectTop);
            interLine.offset(rectLeft, rectTop);

            canvas.drawRect(lnRect, strokeHalo);
            canvas.drawLine(interLine.left, interLine.top, interLine.right, interLine.bottom, strokeLine);
            canvas.drawText("" + (((int) ((i / 10f) * 100)) / 100f), rectLeft + (i * spaceWidth) + 1f, rectTop + 20f, textWhite);
            canvas.drawText("" + (((int) ((i / 10f) * 100)) / 100f), rectLeft + (i * spaceWidth) + 1f, rectTop + 20f, textBlack);
        }
    }

    /**
     * Re-sets the zoom to its own current value and then updates the helper, so the helper
     * recalculates without changing the zoom level.
     */
    public void refreshLayout() {
        zoomer.setZoom(zoomer.getZoom());
        zoomer.update();
    }

    /**
     * Permette di cambiare i parametri di zoom per la vista della
     * pagina.
     *
     * @param defZoom
     *   Il fattore di zoom iniziale
     * @param miZoom
     *   Il fattore di zoom minimo dopo pinch e scale
     * @param maZoom
     *   Il fattore di zoom massimo dopo pinch e scale
     * @param canDoubleTap
     *   Abilita il doppio tap
     */
    public final void setZoomParams(float defZoom, float miZoom, float maZoom, boolean canDoubleTap) {
        zoomer.setDefaultZoom(defZoom);
        zoomer.setMinZoom(miZoom);
        zoomer.setMaxZoom(maZoom);
        setDoubleTapEnabled(canDoubleTap);
    }

    /**
     * INVISIBLE rather than GONE keeps the placeholder's layout slot, so hiding one never shifts
     * the other; a null view is ignored.
     */
    protected void setPlaceholderVisible(View view, boolean ivb) {
        if (view != null) {
            if (ivb) {
                view.setVisibility(VISIBLE);
            } else {
                view.setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * Questo metodo è invocato se si sposta la pagina e
     * serve a cambiare la matrice per accedere alle coordinate
     * anche se avviene lo spostamento.
     */
    public void updateMatrix(Matrix matrix, RectF page) {
        // A null argument counts as identity, so it causes a reset and redraw only when the
        // current matrix is not already identity; an equal matrix causes no redraw.
        if ((matrix == null && !this.matrix.isIdentity()) ||
                (matrix != null && !this.matrix.equals(matrix))) {
            this.matrix.set(matrix);
            invalidate();
        }
    }

    /**
     * onDrawPage's result decides whether a page's placeholder stays visible.
     */
    public interface NorvoNexListener {

        void onPageTap(int page, PointF point);

        boolean onDrawPage(Canvas canvas, PageModel pm, float l, float t);

        void onPagesShown(PageModel... pm);

        void onPagesHidden(PageModel... pm);
    }
}
