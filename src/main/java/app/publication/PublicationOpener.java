package app.publication;

import request.DeleteAllResult;
import request.EditionAdapter;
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

/**
 * Opens and closes the reader fragment inside one container view, allowing one publication at a
 * time.
 */
public final class PublicationOpener implements PublicationGuard {

    private OpenPublicationResult reader;
    @NonNull
    private final FragmentManager fragmentManager;
    /**
     * Holds the containerId given to the constructor and doubles as the registry key for open
     * callbacks.
     */
    private final int publicationId;

    public PublicationOpener(@NonNull FragmentManager fragmentManager, int containerId) {
        this(fragmentManager, containerId, null);
    }

    public PublicationOpener(@NonNull FragmentManager fragmentManager, int containerId, OpenListener listener) {
        this.fragmentManager = fragmentManager;
        this.publicationId = containerId;
        // The static field is replaced, so ReaderFragment holds whichever instance was constructed
        // last.
        ReaderFragment.publicationOpener = this;
    }

    public void closeReader() {
        // Pop the reader fragment off the back stack
        fragmentManager.f1("replicaReaderFragmentTag", 1);

        // reader stays null until setReader is called.
        if (reader != null) {
            reader.onClosed();
        }

        // Uses the same key that onOpenRequest passed to register.
        OpenPublicationRegistry.INSTANCE.notifyClosed(publicationId);
    }

    public void openReader(int pid, int cid) {
        // Do not create a second reader when one already is open
        if (!PublicationGuard.isNoPublicationOpen()) {
            // With a publication already open, only an analytics event with the current dimensions
            // is reported and nothing new opens.
            DownloadAnalytics.Companion.getInstance().reportOpenPublication(ReaderDimensions.getInstance().getDimensions());
            return;
        }

        // Do not start a second reader fragment when one already exists
        if (fragmentManager.findFragmentByTag("replicaReaderFragmentTag") != null) {
            return;
        }

        // Once dimensions are set, PublicationGuard reports a publication as open, which blocks
        // further opens.
        ReaderDimensions.getInstance().setDimensions(pid, cid);
        ReaderArguments sArgs = ReaderArguments.Companion.create(pid, cid);

        Fragment replicaFragment = ReaderManager.Companion.getInstance().createReaderFragment(sArgs.toArguments());

        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // The same tag is used for the lookup above and when popping in closeReader.
        transaction.c(publicationId, replicaFragment, "replicaReaderFragmentTag");

        transaction.addToBackStack("replicaReaderFragmentTag");

        transaction.i();
    }

    public void onOpenRequest(OpenRequest request) {
        int pid = request.getPublication().getPublicationId();
        int cid = request.getPublication().getContentPackageId();

        // Repeats openReader's checks but reports each failure to the request callback instead of
        // returning silently.
        if (!PublicationGuard.isNoPublicationOpen()) {
            String message = "Publication with ID " + pid + " and Content Package ID " + cid + " is currently open. Close the active publication before opening a new one.";

            EditionAdapter error = new EditionAdapter(DeleteAllResult.PUBLICATION_ALREADY_OPEN, message);

            request.getCallback().onError(request.getPublication(), error);
            return;
        }

        if (fragmentManager.findFragmentByTag("replicaReaderFragmentTag") != null) {
            String message = "Publication with ID " + pid + " and Content Package ID " + cid + " could not be opened. A fragment for the publication reader already exists.";

            EditionAdapter error = new EditionAdapter(DeleteAllResult.UNKNOWN_ERROR, message);

            request.getCallback().onError(request.getPublication(), error);
            return;
        }

        // The callback is registered only after both checks pass, so rejected requests never reach
        // the registry.
        OpenPublicationRegistry.INSTANCE.register(publicationId, request.getCallback());
        openReader(pid, cid);
    }

    public void setReader(OpenPublicationResult reader) {
        this.reader = reader;
    }

    public interface OpenListener {

    }
}
