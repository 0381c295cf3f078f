package snapshot;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

import app.norvonex.PageModel;

/** What part of each visible page is in view, taken when the visible pages change. */
public final class PageSnapshots {
    private final List<Snapshot> snapshots = new ArrayList<>();

    public PageSnapshots(List<PageModel> pages) {
        for (PageModel page : pages) {
            snapshots.add(page.createSnapshot());
        }
    }

    public List<Snapshot> getSnapshots() {
        return snapshots;
    }

    /** One page: its index, the part of it in view (normalized) and how much of it is in view. */
    public static final class Snapshot {
        private final int position;
        private final RectF bounds;
        private final double visiblePercentage;

        public Snapshot(PageModel page) {
            position = page.getIndex();
            bounds = new RectF(page.getNormalizedRect());
            visiblePercentage = Math.max(0f, Math.min(1f, page.getNormalizedArea())) * 100.0;
        }

        public int getPosition() {
            return position;
        }

        public RectF getBounds() {
            return bounds;
        }

        public double getVisiblePercentage() {
            return visiblePercentage;
        }
    }
}
