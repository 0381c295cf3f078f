/*
 * PDF source whose page files arrive one at a time after construction; setPageFile stores a file
 * and then calls every registered listener with that page index.
 */
package app.pdf.source;

import android.util.SparseArray;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import render.BitmapElement;

/**
 * Pdf source backed by files that can emit notifications when a new file is loaded
 */
public class ObservableFileSource extends AbstractPdfSource implements ListenablePdfSource {

    private final SparseArray<File> pageFiles = new SparseArray<>();
    private final SparseArray<File> thumbFiles = new SparseArray<>();
    /**
     * A set, so adding the same listener twice registers it only once.
     */
    private final Set<PageListener> listeners = new HashSet<>();

    public ObservableFileSource(int pageCount, SparseArray<Double> pageIds, HashMap<Integer, ArrayList<BitmapElement>> pageLinks) {
        super(pageCount, pageIds, pageLinks);
    }

    @Override
    public boolean isObservable() {
        return true;
    }

    @Override
    public void addListener(@NonNull PageListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(@NonNull PageListener listener) {
        listeners.remove(listener);
    }

    @Override
    public File getPageFile(int page) {
        // Page and document lookups read the same array, so both return null until setPageFile has
        // run for the page.
        return pageFiles.get(page);
    }

    @Override
    public File getDocumentFile(int page) {
        return pageFiles.get(page);
    }

    public boolean hasPage(int page) {
        return pageFiles.get(page) != null;
    }

    public void setPageFile(final int page, File file) {

        pageFiles.put(page, file);
        // Listeners run synchronously after the file is stored, so they can already open the page;
        // replacing an existing file notifies them too.
        for (PageListener listener : listeners) {
            listener.onPageChanged(page);
        }
    }
}
