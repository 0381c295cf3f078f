package swipe;

import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.norvonex.PageModel;
import pager.PageModelList;

/**
 * The pager positions of a publication: each shows some pages or one interstitial. An
 * interstitial at page position p comes before page p; one past the last page comes at the end.
 */
public abstract class Swiper {
    private final PageModelList pages;
    private final List<int[]> entries = new ArrayList<>();
    /** For each position, the page position of its interstitial, or -1. */
    private final List<Integer> interstitials = new ArrayList<>();

    protected Swiper(PageModelList pages) {
        this.pages = pages;
        List<Integer> positions = new ArrayList<>(pages.getIndices());
        Collections.sort(positions);
        List<int[]> groups = group(pages.getCount());
        for (int[] group : groups) {
            while (!positions.isEmpty() && positions.get(0) <= group[0]) {
                addInterstitial(positions.remove(0));
            }
            entries.add(group);
            interstitials.add(-1);
        }
        for (Integer position : positions) {
            addInterstitial(position);
        }
    }

    /** The page indices each position shows, in order, for a publication of [count] pages. */
    protected abstract List<int[]> group(int count);

    protected abstract PageType pagesType();

    private void addInterstitial(int position) {
        entries.add(new int[0]);
        interstitials.add(position);
    }

    private void check(int position) throws SwiperException {
        if (position < 0 || position >= entries.size()) {
            throw new SwiperException("No position " + position + " among " + entries.size());
        }
    }

    public int getCount() {
        return entries.size();
    }

    public List<PageModel> getPages(int position) {
        List<PageModel> result = new ArrayList<>();
        if (position < 0 || position >= entries.size()) {
            return result;
        }
        for (int index : entries.get(position)) {
            PageModel page = pages.getPage(index);
            if (page != null) {
                result.add(page);
            }
        }
        return result;
    }

    /** The pages of the positions just before and after [position]. */
    public List<PageModel> getAdjacentPages(int position) {
        List<PageModel> result = new ArrayList<>(getPages(position - 1));
        result.addAll(getPages(position + 1));
        return result;
    }

    public int[] getPageIndices(int position) {
        return position < 0 || position >= entries.size() ? new int[0] : entries.get(position);
    }

    public int getPositionOfPage(int pageIndex) {
        for (int i = 0; i < entries.size(); i++) {
            for (int index : entries.get(i)) {
                if (index == pageIndex) {
                    return i;
                }
            }
        }
        throw new IllegalArgumentException("No page " + pageIndex);
    }

    public int getPositionOfInterstitial(int interstitialIndex) {
        int position = interstitials.indexOf(interstitialIndex);
        if (position < 0) {
            throw new IllegalArgumentException("No interstitial at " + interstitialIndex);
        }
        return position;
    }

    public PageType getPageType(int position) throws SwiperException {
        check(position);
        return interstitials.get(position) >= 0 ? PageType.INTERSTITIAL : pagesType();
    }

    public int getInterstitialIndex(int position) throws SwiperException {
        if (getPageType(position) != PageType.INTERSTITIAL) {
            throw new SwiperException("Position " + position + " shows pages");
        }
        return interstitials.get(position);
    }

    /** The interstitial view of [position]; null for a position that shows pages. */
    public View getView(int position) throws SwiperException {
        check(position);
        int interstitial = interstitials.get(position);
        return interstitial < 0 ? null : pages.getViewAt(interstitial);
    }

    /** Names what [position] shows, so the same content keeps its tag when positions shift. */
    public String getTag(int position) throws SwiperException {
        PageType type = getPageType(position);
        if (type == PageType.INTERSTITIAL) {
            return "interstitial-" + interstitials.get(position);
        }
        StringBuilder tag = new StringBuilder(type.name());
        for (int index : entries.get(position)) {
            tag.append('-').append(index);
        }
        return tag.toString();
    }
}
