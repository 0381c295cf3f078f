/*
 * The pager controller calls back into this view through PageCallback. Page changes trim the
 * bitmap cache and reach the page-change listener, visibility and taps are forwarded, and onDraw
 * renders each page. Rendered bitmaps are cached by page index and cleared whenever a new source
 * is set. Interstitials, dual-page mode and the initial page take effect at once only when the
 * controller is ready. Otherwise setDocumentSource applies the stored provider and initial page.
 */
package reader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.util.SparseArray;
import android.widget.FrameLayout;

import com.facebook.react.uimanager.ThemedReactContext;
import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;
import com.shockwave.pdfium.util.Size;

import java.util.List;

import app.norvonex.PageModel;
import app.pdf.source.ListenablePdfSource;
import app.pdf.source.PdfSource;
import events.DebugLogListener;
import events.PageChangeListener;
import events.PercentageInViewListener;
import events.TapListener;
import geometry.Placement;
import interstitials.InterstitialsHost;
import pager.PageCallback;
import pager.PagerController;
import render.BitmapElement;
import settings.PageConfig;
import snapshot.PageSnapshots;

/**
 * The replica reader's view: a pager over the pages of a publication's PDF files (one file per
 * page), with interstitial views between pages. It renders each page with Pdfium, draws the
 * page's enrichments over it and reports page changes, taps and what is in view to its listeners.
 */
public class ReplicaReaderView<P extends InterstitialsHost> extends FrameLayout implements PageCallback {

    /** Where the view reports to; the view manager sets them. */
    public static final class Listeners {
        /**
         * Each listener may stay null; every report checks for that before calling.
         */
        private PageChangeListener pageChange;
        private TapListener tap;
        private PercentageInViewListener percentageInView;
        private DebugLogListener debugLog;

        public void setOnPageChangeListener(PageChangeListener listener) {
            pageChange = listener;
        }

        public void setOnTapListener(TapListener listener) {
            tap = listener;
        }

        public void setOnPercentageInViewListener(PercentageInViewListener listener) {
            percentageInView = listener;
        }

        public void setOnDebugLogListener(DebugLogListener listener) {
            debugLog = listener;
        }
    }

    public final Listeners listeners = new Listeners();

    /**
     * One config object is shared with the controller. Setters change a field, then pass the
     * object on through updateConfig or reload.
     */
    private final PageConfig config = new PageConfig();
    private final PagerController controller;
    private final PdfiumCore pdfium;
    /**
     * Rendered page bitmaps, keyed by page index. They are trimmed on each page change and emptied
     * when the source changes.
     */
    private final SparseArray<Bitmap> rendered = new SparseArray<>();
    private PdfSource source;
    private P interstitialsProvider;
    /**
     * Remembered so setDocumentSource can open at this page even when it is set before the source.
     */
    private int initialPage = 0;

    public ReplicaReaderView(ThemedReactContext context) {
        super(context);
        pdfium = new PdfiumCore(context);
        controller = new PagerController(context, config, this);
        addView(controller.getViewPager(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void log(String message) {
        if (listeners.debugLog != null) {
            listeners.debugLog.onDebugLog("ReplicaReaderView", message);
        }
    }

    /** The publication's id of the page at [position], as the publication gave it. */
    public double getPublicationPageId(int position) {
        // Falls back to the position when there is no source or the page has no id, so position 3
        // without an id gives 3.0.
        Double id = source == null ? null : source.getPageId(position);
        return id == null ? position : id;
    }

    public P getInterstitialsProvider() {
        return interstitialsProvider;
    }

    public void setInterstitialsProvider(P provider) {
        interstitialsProvider = provider;
        refreshInterstitials();
    }

    /** Places the interstitials again, after their views or positions changed. */
    public void refreshInterstitials() {
        // Before the controller is ready, the provider is only stored; setDocumentSource later
        // hands it to setup.
        if (controller.isReady()) {
            controller.attachCollection(interstitialsProvider);
        }
    }

    public void setShowDebugOutlines(boolean show) {
        config.drawEdges = show;
        controller.updateConfig(config);
    }

    public void setShowNormalizedGridDebugOutlines(boolean show) {
        config.drawGrids = show;
        controller.updateConfig(config);
    }

    public void setDualPageModeAllowed(boolean allowed) {
        config.dualPageModeAllowed = allowed;
        // Dual-page mode changes how many pages fit on screen, so a ready controller reloads
        // rather than only taking the config. The flag also sets the column count in onDraw
        // through isLargeScreen.
        if (controller.isReady()) {
            controller.reload();
        }
    }

    public void setInitialPage(int page) {
        initialPage = page;
        if (controller.isReady()) {
            controller.goToPosition(page);
        }
    }

    public void setPlaceholderAbsoluteFilePath(String path) {
        // A null or empty path clears the preview, so the spinner shows. decodeFile also gives
        // null for a file it cannot decode.
        config.preview = path == null || path.isEmpty() ? null : BitmapFactory.decodeFile(path);
        controller.updateConfig(config);
    }

    /** Shows the pages of [source], opening at the initial page; pages added later are drawn as they come. */
    public void setDocumentSource(PdfSource source) {
        // The old documents are closed before the switch. The bitmap cache is emptied because its
        // indices belonged to the old publication.
        if (this.source != null) {
            this.source.closeDocuments(pdfium);
        }
        this.source = source;
        rendered.clear();
        controller.setup(source, interstitialsProvider);
        if (source instanceof ListenablePdfSource) {
            ((ListenablePdfSource) source).addListener(page -> post(() -> controller.refreshPage(page)));
        }
        controller.goToPosition(initialPage);
        log("Publication of " + source.getPageCount() + " pages");
    }

    @Override
    public void onPagesChanged(List<PageModel> pages, List<PageModel> pagesToRedraw) {
        // Bitmaps are released first, then the shown indices are reported. An empty page list
        // reports nothing.
        releaseRenderedExcept(pages, pagesToRedraw);
        if (listeners.pageChange != null && !pages.isEmpty()) {
            // For example, pages 4 and 5 shown side by side are reported as [4, 5].
            Integer[] indices = new Integer[pages.size()];
            for (int i = 0; i < indices.length; i++) {
                indices[i] = pages.get(i).getIndex();
            }
            listeners.pageChange.onPageChanged(indices);
        }
    }

    /** Drops the rendered bitmaps of pages that are neither shown nor about to be redrawn. */
    private void releaseRenderedExcept(List<PageModel> pages, List<PageModel> pagesToRedraw) {
        // The loop walks backwards so removeAt does not shift entries it has yet to visit. With
        // pages 2, 3 and 4 cached, shown pages [3] and redraw [4], only page 2 is dropped.
        for (int i = rendered.size() - 1; i >= 0; i--) {
            int index = rendered.keyAt(i);
            boolean kept = false;
            for (PageModel page : pages) {
                kept |= page.getIndex() == index;
            }
            // A null pagesToRedraw keeps only the shown pages.
            if (pagesToRedraw != null) {
                for (PageModel page : pagesToRedraw) {
                    kept |= page.getIndex() == index;
                }
            }
            if (!kept) {
                rendered.removeAt(i);
            }
        }
    }

    @Override
    public void onItemsVisible(List<PageModel> items) {
        if (listeners.percentageInView != null) {
            listeners.percentageInView.onPercentageInViewChanged(new PageSnapshots(items));
        }
    }

    @Override
    public void onItemSelected(PageModel item) {
    }

    @Override
    public void onTap(int pageIndex, PointF point) {
        if (listeners.tap != null) {
            listeners.tap.onTap(pageIndex, point);
        }
    }

    /**
     * Draws a page whose PDF is on the device, sizing it to the pager the first time; false while
     * its file is missing, so the page's placeholder shows.
     */
    @Override
    public boolean onDraw(Canvas canvas, PageModel page, float left, float top) {
        if (source == null) {
            return false;
        }
        int index = page.getIndex();
        // A null document means the page's file is not on the device yet.
        PdfDocument document = source.openDocument(pdfium, index);
        if (document == null) {
            return false;
        }
        Size size = source.getPageSize(pdfium, index);
        // A width of 0 marks a page that has not been sized. The page is fitted to one column of
        // the view and nothing is drawn on this pass. For example, a 2000 px wide view on a large
        // screen gives each page 1000 px.
        if (page.getPageWidth() == 0) {
            int columns = config.isLargeScreen(getContext()) ? 2 : 1;
            page.setSize(new Placement(size.getWidth(), size.getHeight()), getWidth() / (float) columns, getHeight(), config.fitWidth);
            return false;
        }
        Bitmap bitmap = rendered.get(index);
        if (bitmap == null) {
            int width = config.pageWidth;
            // Keeps the PDF page's aspect ratio at config.pageWidth. A 600x800 page gives height
            // round(1240 × 800 / 600) = 1653. The minimum of 1 keeps createBitmap from getting a
            // zero height.
            int height = Math.max(1, Math.round(width * size.getHeight() / (float) size.getWidth()));
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // Each page has its own file, so only page 0 is opened and rendered.
            pdfium.openPage(document, 0);
            pdfium.renderPageBitmap(document, bitmap, 0, 0, 0, width, height);
            rendered.put(index, bitmap);
        }
        Placement pageSize = page.getPageSize();
        canvas.save();
        canvas.translate(left, top);
        // Scales the fixed-size bitmap to the page's current size; drawing a 1240 px bitmap into a
        // 620 px page scales it by 0.5.
        canvas.scale(pageSize.getWidth() / bitmap.getWidth(), pageSize.getHeight() / bitmap.getHeight());
        canvas.drawBitmap(bitmap, 0, 0, null);
        canvas.restore();
        // Enrichments are drawn after restore, in untransformed canvas coordinates, with the
        // offset and page size passed to them directly.
        for (BitmapElement enrichment : page.getTiles()) {
            enrichment.drawEnrichment(canvas, left, top, pageSize);
        }
        return true;
    }
}
