/*
 * Holds one PageModel per page of a PdfSource and passes title, subtitle, views and positions
 * through to an optional InterstitialsHost. The page list is fixed when it is built; each host
 * query returns an empty value or null when no host was given.
 */
package pager;

import interstitials.InterstitialsHost;
import settings.PageConfig;
import app.norvonex.PageModel;
import app.pdf.source.PdfSource;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents a PageCollection
 */
public class PageModelList {

    // The wrapped object
    private final InterstitialsHost source;

    // The list of page data
    private final List<PageModel> pages;


    /**
     * Builds one page model for every page of the source
     */
    public PageModelList(PdfSource pdfSource, PageConfig config, InterstitialsHost collection) {
        this.source = collection;
        pages = new ArrayList<>();
        // Each model gets its page index plus the config's page width and height; a source with
        // zero pages gives an empty list.
        for (int i = 0; i < pdfSource.getPageCount(); i++) {
            pages.add(new PageModel(i, config.pageWidth, config.pageHeight, pdfSource));
        }
    }


    public String getTitle() {
        // PagerController uses this title as the broadcast action and the subtitle as the extra
        // key.
        return source == null ? "" : source.getInViewEventName();
    }

    public String getSubtitle() {
        return source == null ? "" : source.getIdKey();
    }

    public View getViewAt(int index) {
        return source == null ? null : source.getViewAt(index);
    }

    public int getCount() {
        return pages.size();
    }


    public PageModel getPage(int index) {
        try {

            // An out-of-range index returns null rather than throwing; with 5 pages, index 5 gives
            // null.
            return pages.get(index);

        } catch (IndexOutOfBoundsException ignored) {
            return null;
        }
    }

    public List<Integer> getIndices() {
        return source == null ? new ArrayList<>() : source.getPositions();
    }

}
