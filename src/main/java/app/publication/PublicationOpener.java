/*
 * Opens and closes a publication reader fragment inside a container view. onOpenRequest checks
 * that no publication is open and no reader fragment exists, and reports any failure to the
 * request's callback. It then registers that callback under the container id and calls openReader.
 * openReader records the reader dimensions, builds the fragment and adds it with a back stack
 * entry. closeReader later pops that entry before notifying the result object and the registry.
 */
package app.publication;

import bookmarks.DownloadError;
import bookmarks.DownloadErrorType;
import request.OpenRequest;

import analytics.DownloadAnalytics;

import reader.ReaderDimensions;
import reader.ReaderFragment;

import readerargs.ReaderArguments;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixtazo.android_sdk_v2.ReaderManager;
import com.ixtazo.android_sdk_v2.fendenex.jsfunction.openPublication.OpenPublicationRegistry;

public final class PublicationOpener implements PublicationGuard {

    private OpenPublicationResult reader;
    @NonNull
    private final FragmentManager fragmentManager;
    private final int publicationId;

    public PublicationOpener(@NonNull FragmentManager fragmentManager, int containerId) {
        this(fragmentManager, containerId, null);
    }

    public PublicationOpener(@NonNull FragmentManager fragmentManager, int containerId, OpenListener listener) {
        this.fragmentManager = fragmentManager;
        this.publicationId = containerId;
        // Assigns this instance to a static field, so each newly built opener replaces the one the
        // reader fragment class held before.
        ReaderFragment.callback = this;
    }

    public void closeReader() {
        // Pop the reader fragment off the back stack
        fragmentManager.popBackStack("replicaReaderFragmentTag", FragmentManager.POP_BACK_STACK_INCLUSIVE);

        // Stays null until setReader is called.
        if (reader != null) {
            reader.onClosed();
        }

        OpenPublicationRegistry.INSTANCE.notifyClosed(publicationId);
    }

    public void openReader(int pid, int cid) {
        // Do not create a second reader when one already is open
        if (!PublicationGuard.isNoPublicationOpen()) {
            // When a publication is already open, only the analytics report is made and no
            // fragment is added.
            DownloadAnalytics.Companion.getInstance().reportOpenPublication(ReaderDimensions.getInstance().getDimensions());
            return;
        }

        // Do not start a second reader fragment when one already exists
        if (fragmentManager.findFragmentByTag("replicaReaderFragmentTag") != null) {
            return;
        }

        // Dimensions are set before the transaction, so from here on the guard reports a
        // publication as open and a repeated call returns early.
        ReaderDimensions.getInstance().setDimensions(cid, pid);
        ReaderArguments sArgs = ReaderArguments.Companion.create(pid, cid);

        Fragment replicaFragment = ReaderManager.Companion.getInstance().createReaderFragment(sArgs.toArguments());

        FragmentTransaction transaction = fragmentManager.beginTransaction();

        transaction.add(publicationId, replicaFragment, "replicaReaderFragmentTag");

        // The back stack name equals the tag, so closeReader can pop this entry inclusively by the
        // same name.
        transaction.addToBackStack("replicaReaderFragmentTag");

        transaction.commit();
    }

    public void onOpenRequest(OpenRequest request) {
        int pid = request.getPublication().getPublicationId();
        int cid = request.getPublication().getContentPackageId();

        if (!PublicationGuard.isNoPublicationOpen()) {
            String message = "Publication with ID " + pid + " and Content Package ID " + cid + " is currently open. Close the active publication before opening a new one.";

            DownloadError error = new DownloadError(DownloadErrorType.PUBLICATION_ALREADY_OPEN, message);

            request.getCallback().onOpenPublicationError(request.getPublication(), error);
            return;
        }

        if (fragmentManager.findFragmentByTag("replicaReaderFragmentTag") != null) {
            String message = "Publication with ID " + pid + " and Content Package ID " + cid + " could not be opened. A fragment for the publication reader already exists.";

            DownloadError error = new DownloadError(DownloadErrorType.UNKNOWN_ERROR, message);

            request.getCallback().onOpenPublicationError(request.getPublication(), error);
            return;
        }

        // The callback is registered only after both checks pass, keyed by the container id that
        // closeReader later passes to notifyClosed.
        OpenPublicationRegistry.INSTANCE.register(publicationId, request.getCallback());
        openReader(pid, cid);
    }

    public void setReader(OpenPublicationResult reader) {
        this.reader = reader;
    }

    public interface OpenListener {

    }
}
