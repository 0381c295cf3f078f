/*
 * PDF source whose page documents come from a fixed sparse array of files and whose page files
 * come from a separate thumbnail array; both arrays are kept as passed.
 */
package app.pdf.source;

import android.util.SparseArray;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import render.BitmapElement;

public class FileDocumentSource extends AbstractPdfSource {

    private final SparseArray<File> pageFiles;
    private final SparseArray<File> thumbFiles;

    public FileDocumentSource(int pageCount, SparseArray<File> pageFiles, SparseArray<File> thumbFiles, SparseArray<Double> pageIds, HashMap<Integer, ArrayList<BitmapElement>> pageLinks) {
        super(pageCount, pageIds, pageLinks);
        this.pageFiles = pageFiles;
        this.thumbFiles = thumbFiles;
    }

    @Override
    public boolean isObservable() {
        return false;
    }

    @Override
    public File getPageFile(int page) {
        // Returns the thumbnail file, not the document file, for the page.
        return thumbFiles.get(page);
    }

    @Override
    public File getDocumentFile(int page) {
        return pageFiles.get(page);
    }
}
