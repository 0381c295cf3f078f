package app.norvonex;

import snapshot.PageSnapshots;
import app.pdf.source.PdfSource;
import render.BitmapElement;
import render.RenderRange;
import util.RectUtils;
import geometry.Placement;

import android.graphics.Matrix;
import android.graphics.RectF;

import java.util.ArrayList;

/**
 * Classe che definisce il modello della pagina.
 */
public final class PageModel {
    private final PdfSource pageStore;

    /**
     * density divides the matrix scale in computeTiles, and tileSize is the tile edge the scaled
     * size is measured against.
     */
    private final int index, tileSize, density;
    private final RenderRange tileLayer;
    private final RectF normalizedRect;
    private final RectF visibleRect, contentRect;

    private PageChangeListener listener;
    private Placement pageSize;
    private float scale;
    private float coverage;
    private boolean fitWidth;

    public PageModel(int index, int tileSize, int density, PdfSource store) {
        this.visibleRect = new RectF();
        // Starts as the whole page, (0,0)-(1,1).
        this.normalizedRect = new RectF(0, 0, 1, 1);
        this.contentRect = new RectF();
        this.pageSize = new Placement(0, 0);
        this.density = density;
        this.scale = 1f;
        this.coverage = 0f;
        this.fitWidth = false;

        this.index = index;
        this.tileSize = tileSize;
        this.tileLayer = new RenderRange(index);
        this.pageStore = store;
    }

    /**
     * Fa il fitting della pagina entro larghezza e altezza
     *
     * @param page       Dimensioni della pagina
     * @param referWidth Larghezza entro cui fare il fitting
     * @param referHeight Altezza entro il quale fare il fitting
     * @return Un oggetto Placement con le dimensioni
     */
    private static Placement fitSize(Placement page, float referWidth, float referHeight) {
        // A page with zero width or height yields 0x0, which also avoids dividing by zero.
        if (page.getHeight() == 0 || page.getWidth() == 0) {
            return new Placement(0, 0);
        }

        // The smaller ratio keeps the whole page inside the box. For example, 600x800 into
        // 1080x1920 gives f = min(1.8, 2.4) = 1.8 and a size of 1080x1440.
        final float f = Math.min(referWidth / page.getWidth(), referHeight / page.getHeight());

        return new Placement(f * page.getWidth(), f * page.getHeight());
    }

    /**
     * Fa il fitting della pagina considerando solo la larghezza
     * (che deve riempire la view).
     *
     * @param tileSize   Dimensioni della pagina
     * @param referWidth Larghezza entro cui fare il fitting
     * @param referHeight Altezza della view, non usata
     * @return Un oggetto Placement con le dimensioni
     */
    private static Placement fillSize(Placement tileSize, float referWidth, float referHeight) {
        if (tileSize.getHeight() == 0 || tileSize.getWidth() == 0) {
            return new Placement(0, 0);
        }

        // Height is ignored, so the result can be taller than the view. For example, 600x1200 into
        // width 1080 gives 1080x2160.
        final float f = referWidth / tileSize.getWidth();

        return new Placement(f * tileSize.getWidth(), f * tileSize.getHeight());
    }

    /**
     * Recupera la scala dalla matrice e calcola i nuovi tile visibili
     * @param bounds La matrice di tutta la view
     */
    private boolean computeTiles(Matrix bounds) {
        if (bounds != null) {
            // Without a matrix, the last scale read is kept.
            readScale(bounds);
        }

        // Tiles needed per side at the current scale. For example, width 1080, scale 2, density 2
        // and tile 256 give ceil(4.22) = 5.
        int minimumX = (int) Math.ceil(pageSize.getWidth() * (scale / density) / tileSize);
        int minimumY = (int) Math.ceil(pageSize.getHeight() * (scale / density) / tileSize);

        // The count is rounded up to a perfect square: 1 stays 1, 2..4 become 4, and 5..9 become
        // 9.
        int columnCount = (int) (Math.pow(Math.ceil(Math.sqrt(minimumX)), 2));
        int rowCount = (int) (Math.pow(Math.ceil(Math.sqrt(minimumY)), 2));

        // Normalized edges map to grid indices, clamped so an edge at 1.0 lands on the last
        // column. With 9 columns, 0.5..1.0 gives columns 4..8.
        int leftColumn = Math.min((int) Math.floor(normalizedRect.left * columnCount), columnCount - 1);
        int rightColumn = Math.min((int) Math.floor(normalizedRect.right * columnCount), columnCount - 1);

        int topRow = Math.min((int) Math.floor(normalizedRect.top * rowCount), rowCount - 1);
        int bottomRow = Math.min((int) Math.floor(normalizedRect.bottom * rowCount), rowCount - 1);

        // The result of the range update is what updateBounds returns to callers.
        return tileLayer.updateRange(columnCount, rowCount, leftColumn, topRow, rightColumn, bottomRow);
    }

    /**
     * Recupera la scala della view della pagina
     */
    private void readScale(Matrix bounds) {
        final float[] values = new float[9];
        bounds.getValues(values);

        // Only the horizontal scale is read, and it is used for both axes.
        scale = values[Matrix.MSCALE_X];
    }

    /**
     * @return Riporta i tiles disponibili per la pagina
     */
    public ArrayList<BitmapElement> getTiles() {
        return pageStore.getPageLinks(index);
    }

    public RectF getVisibleRect() {
        // The live rectangle is returned, so changing it changes the model.
        return this.visibleRect;
    }

    public float getPageHeight() {
        return pageSize.getHeight();
    }

    public float getPageWidth() {
        return pageSize.getWidth();
    }

    /**
     * @return L'indice della pagina
     */
    public int getIndex() {
        return index;
    }

    /**
     * @return Ritorna una copia della struttura che contiene gli indici dei tile.
     */
    public RenderRange copyTileLayer() {
        // A new RenderRange is built, so callers do not hold the instance that computeTiles keeps
        // updating.
        return new RenderRange(tileLayer);
    }

    public Placement getPageSize() {
        return pageSize;
    }

    /**
     * @return Il numero dei tile che compongono la pagina.
     */
    public int getTileCount() {
        return tileLayer.getCellCount();
    }

    /**
     * Riporta il coverage (la visibilità della pagina nel set di pagine)
     */
    public float getCoverage() {
        return coverage;
    }

    /**
     * Riporta il rettancolo del contenuto della pagina
     */
    public RectF getContentRect() {
        return contentRect;
    }

    public RectF getNormalizedRect() {
        return normalizedRect;
    }

    /**
     * Riporta l'area normalizzata visibile della pagina
     */
    public float getNormalizedArea() {
        return normalizedRect.width() * normalizedRect.height();
    }

    /**
     * Fa uno snapshot della pagina
     */
    public PageSnapshots.Snapshot createSnapshot() {
        return new PageSnapshots.Snapshot(this);
    }

    /**
     * Imposta il listener della pagina quando questa cambia
     */
    public void setListener(PageChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Imposta le dimensioni della pagina in corrispondenza del bounding
     */
    public void setSize(Placement page, float bounds, float height, boolean fitWidth) {
        // bounds is the available width. fitWidth is stored even when the size does not change.
        final Placement fd = (fitWidth ? fillSize(page, bounds, height) : fitSize(page, bounds, height));

        this.fitWidth = fitWidth;

        // Tiles are recomputed and the listener notified only when the fitted size differs.
        if (!pageSize.equals(fd)) {
            pageSize = fd;

            // Recupera i tiles della pagina
            computeTiles(null);

            if (listener != null) {
                listener.onPageInvalidated();
            }
        }
    }

    /**
     * Verifica se la pagina è in fitWidth e riconosce se questa deve
     * riempire la larghezza o l'altezza
     */
    public boolean isWidthFilled() {
        if (fitWidth) {
            // 0.99 tolerates rounding. In fitWidth mode full width is enough; otherwise nearly all
            // of the page area must be visible.
            return normalizedRect.width() >= .99f;
        } else {
            return (normalizedRect.height() * normalizedRect.width()) >= .99f;
        }
    }

    public boolean isFitWidth() {
        return fitWidth;
    }

    /**
     * Verifica se la pagina è visibile per intero
     */
    public boolean isFullPage() {
        if (fitWidth) {
            // In fitWidth mode the visible part must also start within 1% of the page top.
            return normalizedRect.width() >= .99f && normalizedRect.top <= .01f;
        } else {
            return (normalizedRect.height() * normalizedRect.width()) >= .99f;
        }
    }

    public boolean isPartial() {
        return !isFullPage();
    }

    /**
     * Calcola la quota d'area della pagina rispetto a quella delle altre
     * @param contentRect  : Il rettangolo della pagina
     * @param others       : Il rettangolo della pagina opposta
     */
    public void computeCoverage(RectF contentRect, RectF... others) {
        // For example, visible areas of 300x400 and 100x400 give this page 0.75. If every area is
        // zero, the result is 0.
        final float i = (contentRect.width() * contentRect.height());
        if (others.length == 0) {
            this.coverage = (i > 0 ? 1 : 0);
        } else {
            float sum = i;
            for (RectF r : others) {
                sum += (r.width() * r.height());
            }
            this.coverage = (sum == 0 ? 0 : i / sum);
        }
    }

    /**
     * Cambia i bounds dei tiles della pagina
     * @param contentRect  : Il rettangolo della pagina
     * @param bounds       : I bounding del canvas
     */
    public boolean updateBounds(RectF contentRect, RectF bounds, Matrix page) {
        // contentRect is the visible part and bounds the page's whole slot. normalizedRect becomes
        // the visible part normalized against bounds.
        this.contentRect.set(contentRect);
        this.visibleRect.set(bounds);

        this.normalizedRect.set(contentRect);
        RectUtils.normalizeRect(this.normalizedRect, bounds);

        return computeTiles(page);
    }

    /**
     * Listener notificato quando le dimensioni della pagina cambiano
     */
    public interface PageChangeListener {
        void onPageInvalidated();
    }
}
