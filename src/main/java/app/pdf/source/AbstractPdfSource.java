/*
 * Base PDF source where each page index maps to its own document file, which subclasses supply
 * through getDocumentFile. Opened documents are cached per page until closeDocuments closes and
 * clears them all. Page sizes are cached after a first lookup that opens a separate short-lived
 * document. Page ids come from the supplied sparse array, and link lists come from an internal map
 * that setPageLinks updates.
 */
package app.pdf.source;

import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;
import com.shockwave.pdfium.util.Size;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import render.BitmapElement;

public abstract class AbstractPdfSource implements PdfSource {

    private final int pageCount;
    private final SparseArray<Size> pageSizes = new SparseArray<>();
    private final SparseArray<PdfDocument> openDocuments = new SparseArray<>();
    private final HashMap<Integer, ArrayList<BitmapElement>> pageLinks = new HashMap<>();
    private final SparseArray<Double> pageIds;

    public AbstractPdfSource(int pageCount, SparseArray<Double> pageIds, HashMap<Integer, ArrayList<BitmapElement>> pageLinks) {
        this.pageCount = pageCount;
        this.pageIds = pageIds;
        // The links are copied into this map, so later changes to the caller's map are not seen,
        // while pageIds is kept by reference.
        this.pageLinks.clear();
        this.pageLinks.putAll(pageLinks);
    }

    public abstract File getDocumentFile(int page);

    private static void closeQuietly(ParcelFileDescriptor fileDescriptor) {
        if (fileDescriptor == null) {
            return;
        }
        try {
            fileDescriptor.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * Opens its own document so the openDocuments cache is untouched, reads the size of the first
     * page in that page's file, and yields null on any error.
     */
    private Size loadPageSize(PdfiumCore pdfiumCore, int page) {
        Size size = null;
        ParcelFileDescriptor fileDescriptor = null;
        PdfDocument document = null;
        try {
            fileDescriptor = ParcelFileDescriptor.open(getDocumentFile(page), ParcelFileDescriptor.MODE_READ_ONLY);
            document = pdfiumCore.newDocument(fileDescriptor);
            size = pdfiumCore.getPageSize(document, 0);
        } catch (Throwable e) {
        } finally {
            // The descriptor is closed directly only when no document was created; otherwise
            // closeDocument is relied on to release it.
            if (document != null) {
                pdfiumCore.closeDocument(document);
            } else {
                closeQuietly(fileDescriptor);
            }
        }
        return size;
    }

    @Override
    public int getPageCount() {
        return pageCount;
    }

    @Override
    public void closeDocuments(PdfiumCore pdfiumCore) {
        // Each cached document is closed before the cache is cleared, so a later openDocument
        // opens the file again.
        for (int i = 0; i < openDocuments.size(); i++) {
            pdfiumCore.closeDocument(openDocuments.valueAt(i));
        }
        openDocuments.clear();
    }

    @Override
    public PdfDocument openDocument(PdfiumCore pdfiumCore, int page) {
        // Repeated calls for a page return the same cached document until closeDocuments runs.
        PdfDocument result = openDocuments.get(page);
        if (result != null) {
            return result;
        }

        File documentFile = getDocumentFile(page);
        if (documentFile == null) {
            return null;
        }

        if (!documentFile.exists()) {
            Log.e("MultiFileDocumentSource", "The pdf for page " + page + " should be in file at " + documentFile.toString() + " but it does not exist");
            return null;
        }

        ParcelFileDescriptor fileDescriptor = null;
        try {
            fileDescriptor = ParcelFileDescriptor.open(documentFile, ParcelFileDescriptor.MODE_READ_ONLY);
            PdfDocument doc = pdfiumCore.newDocument(fileDescriptor);
            openDocuments.put(page, doc);
            return doc;
        } catch (IOException e) {
            // On failure the descriptor opened above is closed here, and nothing is cached.
            closeQuietly(fileDescriptor);
            return null;
        }
    }

    @Override
    public @NonNull Size getPageSize(PdfiumCore pdfiumCore, int page) {
        Size size = pageSizes.get(page);
        if (null != size) {
            return size;
        }

        size = loadPageSize(pdfiumCore, page);
        // A failed load stores null, which the next lookup treats as a miss and retries; callers
        // get a 0 by 0 size instead of null.
        pageSizes.put(page, size);

        return size != null ? size : new Size(0, 0);
    }

    @Override
    public int getPageRotation(int page) {
        // Every page reports rotation 0.
        return 0;
    }

    @Override
    public void setPageLinks(int page, ArrayList<BitmapElement> link) {
        pageLinks.put(page, link);
    }

    @Override
    public Double getPageId(int page) {
        // Null when no id was supplied for the page.
        return pageIds.get(page);
    }

    @Override
    public ArrayList<BitmapElement> getPageLinks(int page) {
        // A page without stored links gets a new empty list that is not kept, so changes to it are
        // lost unless passed to setPageLinks.
        ArrayList<BitmapElement> links = pageLinks.get(page);
        if (links != null) {
            return links;
        }
        return new ArrayList<>();
    }
}
