package reader;

import app.publication.PublicationOpener;

import androidx.fragment.app.q_2;

public final class ReaderFragment extends q_2 {
    /**
     * Static, so one callback is shared by all instances and outlives them.
     */
    public static PublicationOpener callback;
}
