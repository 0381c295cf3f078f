/*
 * Supplies the page views shown by the ViewPager2 that PagerController owns. Each position's view
 * type is the PageType value the active swiper reports for it; the active swiper is the primary
 * one on large screens and the secondary one otherwise. onCreateViewHolder builds a single page,
 * dual page or content view for that type, and onBindViewHolder fills it from a swiper and tags it
 * with the swiper's tag, which the controller later finds with findViewWithTag. Item ids are
 * hashes of the same tags. Swiper errors are rethrown unchecked.
 */
package pager;

import swipe.PageType;
import swipe.PrimarySwiper;
import swipe.SecondarySwiper;
import swipe.Swiper;
import swipe.SwiperException;
import app.norvonex.PageModel;
import app.norvonex.NorvoNexView;
import app.norvonex.PageViewHolder;
import app.norvonex.SingleContentView;
import app.norvonex.SinglePageView;
import app.norvonex.TwoNorvoNexView;
import settings.PageConfig;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Adapter for the page swiper.
 * Creates a single page, dual page or custom content view depending on the item type.
 */

public class PageAdapter extends RecyclerView.Adapter<PageViewHolder> {

    // Data model and callback
    private final Context context;
    /**
     * Handed to every single and dual page view, so taps, draws and shown or hidden pages from any
     * page reach the controller.
     */
    private final NorvoNexView.NorvoNexListener pageCallback;
    private PageConfig config;
    private SecondarySwiper secondarySwiper;
    private PrimarySwiper primarySwiper;

    public PageAdapter(SecondarySwiper secondarySwiper, PrimarySwiper primarySwiper, PageConfig config, NorvoNexView.NorvoNexListener pageCallback, Context context) {
        this.secondarySwiper = secondarySwiper;
        this.primarySwiper = primarySwiper;
        this.config = config;
        this.pageCallback = pageCallback;
        this.context = context;
    }

    /**
     * Zoom limits and fit-width come from the config; with a null config they are not set at all.
     */
    private TwoNorvoNexView createDualPageView() {
        TwoNorvoNexView view = new TwoNorvoNexView(context, pageCallback, config);
        if (config != null) {
            view.setZoomParams(config.initialZoom, config.minZoom, config.maxZoom, config.fitWidth);
        }
        return view;
    }

    /**
     * A [PageAdapter] should create and never cache views
     *
     * @return A single view for a {@link SinglePageView}
     */
    private SinglePageView createSinglePageView() {
        SinglePageView singlePageView = new SinglePageView(context, pageCallback, config);
        if (config != null) {
            singlePageView.setZoomParams(config.initialZoom, config.minZoom, config.maxZoom, config.fitWidth);
        }
        return singlePageView;
    }

    /**
     * Unlike the view factories, this reads config without a null check, so item count, ids and
     * view types all need a config set.
     */
    private Swiper getActiveSwiper() {
        return config.isLargeScreen(context)
                ? primarySwiper
                : secondarySwiper;
    }


    @NonNull
    @Override
    public PageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;

        // viewType is the PageType value from getItemViewType; any value other than single or dual
        // page, such as an interstitial, gets a SingleContentView.
        if (viewType == PageType.SINGLE_PAGE.value) {
            view = createSinglePageView();
        } else if (viewType == PageType.DUAL_PAGE.value) {
            view = createDualPageView();
        } else {
            view = new SingleContentView(context);
        }

        // ViewPager2 requires every page to fill the whole pager, hence match-parent in both
        // directions.
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // Return a new holder instance
        return new PageViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull PageViewHolder holder, int position) {

        if (holder.getViewType() == PageType.SINGLE_PAGE.value) {

            SinglePageView singlePageView = (SinglePageView) holder.view;
            // Single page items are always read from the secondary swiper, and the view is filled
            // only when exactly one page comes back.
            List<PageModel> pages = secondarySwiper.getPages(position);

            if (pages.size() == 1) {
                singlePageView.setPageData(pages.get(0));
                try {
                    // The tag lets PagerController find this view again to invalidate or relayout
                    // it.
                    singlePageView.setTag(secondarySwiper.getTag(position));
                } catch (SwiperException e) {
                    throw new RuntimeException(e);
                }
            }
        } else if (holder.getViewType() == PageType.DUAL_PAGE.value) {
            TwoNorvoNexView dualNorvoNexView = (TwoNorvoNexView) holder.view;

            List<PageModel> pages = primarySwiper.getPages(position);

            PageModel left = null;
            PageModel right = null;
            // One page with index 0 goes on the right half, any other single page on the left, and
            // two pages fill left then right; for example pages 3 and 4 give left 3 and right 4,
            // while three pages throw.
            if (pages.size() == 1 && pages.get(0).getIndex() == 0) {
                right = pages.get(0);
            } else if (pages.size() == 1) {
                left = pages.get(0);
            } else if (pages.size() == 2) {
                left = pages.get(0);
                right = pages.get(1);
            } else {
                throw new RuntimeException("Invalid number of pages for dual page view");
            }

            dualNorvoNexView.setPages(left, right);
            try {
                dualNorvoNexView.setTag(primarySwiper.getTag(position));
            } catch (SwiperException e) {
                throw new RuntimeException(e);
            }

        } else {
            SingleContentView titledView = (SingleContentView) holder.view;
            try {
                // Content and tag come from the active swiper, because content items exist in both
                // swipers.
                titledView.setContent(getActiveSwiper().getView(position));
                titledView.setTag(getActiveSwiper().getTag(position));
            } catch (SwiperException e) {
                throw new RuntimeException(e);
            }
        }
    }


    /**
     * Every position may have changed, so the whole data set is rebound.
     */
    public void setSwipers(SecondarySwiper secondarySwiper, PrimarySwiper primarySwiper) {
        this.secondarySwiper = secondarySwiper;
        this.primarySwiper = primarySwiper;
        notifyDataSetChanged();
    }

    /**
     * No rebind happens here: views already created keep the zoom values they were built with, and
     * only new views and the swiper choice see the new config.
     */
    public void setConfig(PageConfig config) {
        this.config = config;
    }


    @Override
    public int getItemCount() {
        Swiper swiper = getActiveSwiper();
        // Before any swiper exists the pager shows no items.
        if (swiper == null) {
            return 0;
        }
        return swiper.getCount();
    }


    @Override
    public long getItemId(int position) {
        try {
            // Ids are derived from the tag so that an item keeps its id when positions shift,
            // which the controller relies on by enabling stable ids.
            return getActiveSwiper().getTag(position).hashCode();
        } catch (SwiperException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public int getItemViewType(int position) {
        try {
            // This value picks the branch taken later in onCreateViewHolder and onBindViewHolder.
            return getActiveSwiper().getPageType(position).value;
        } catch (SwiperException e) {
            throw new RuntimeException(e);
        }
    }
}
