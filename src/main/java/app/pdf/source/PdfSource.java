/*
 * Page-indexed access to PDF documents for a reader. It covers the page count, per-page documents
 * opened and closed through a Pdfium core, sizes, rotation, ids, link elements and a page file. It
 * also reports whether the source sends change notices.
 */
package app.pdf.source;

import androidx.annotation.NonNull;

import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;
import com.shockwave.pdfium.util.Size;

import java.io.File;
import java.util.ArrayList;

import render.BitmapElement;

public interface PdfSource {
    int getPageCount();
    void closeDocuments(PdfiumCore pdfiumCore);
    PdfDocument openDocument(PdfiumCore pdfiumCore, int pageIndex);
    @NonNull Size getPageSize(PdfiumCore pdfiumCore, int pageIndex);
    int getPageRotation(int pageIndex);
    void setPageLinks(int pageIndex, ArrayList<BitmapElement> link);
    Double getPageId(int pageIndex);
    ArrayList<BitmapElement> getPageLinks(int pageIndex);
    boolean isObservable();
    File getPageFile(int page);
}
