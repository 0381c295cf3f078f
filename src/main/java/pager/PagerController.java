/*
 * Owns a ViewPager2 and drives it from a PDF source. setup builds a PageModelList and two swipers
 * over it, then an adapter; the swiper in use is the primary one on large screens and the
 * secondary one otherwise, checked from the config on each call. Page callbacks report pages to
 * the PageCallback, feed a PageStateTracker, and send a local broadcast when an interstitial is at
 * the current position. The tracker's choice restores the position after reloads and collection
 * changes, and it is re-broadcast when scrolling settles.
 */
package pager;

import interstitials.InterstitialsHost;
import scroll.PageScroller;
import scroll.PageSettledListener;
import settings.PageConfig;
import swipe.PrimarySwiper;
import swipe.SecondarySwiper;
import swipe.PageType;
import swipe.Swiper;
import swipe.SwiperException;
import app.norvonex.PageModel;
import app.norvonex.NorvoNexView;
import app.pdf.source.PdfSource;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.util.Log;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;
import java.util.List;

public class PagerController {

    private static final String TAG = "d";

    private final Context context;

    // View and adapter
    private final ViewPager2 viewPager;
    private final PageCallback callback;
    /**
     * The tracker outlives swiper and adapter rebuilds, which is what lets goToBestPage restore
     * focus after them.
     */
    private final PageStateTracker pageTracker = new PageStateTracker();
    private PageAdapter adapter;

    // Core resources
    private PrimarySwiper primaryPages = null;
    private SecondarySwiper secondaryPages = null;
    private PdfSource contentSource = null;
    private PageModelList pageData = null;
    private PageScroller scroller;

    // State
    private PageConfig config;


    /**
     * Initialize the model with the minimum requirements to work
     *
     * @param config Configuration
     */
    public PagerController(Context context, PageConfig config, PageCallback callback) {

        // Initialize the view pager
        this.context = context;
        this.viewPager = new ViewPager2(context);
        // Instance field initializers run before this body, so the listener fields declared below
        // are already set here.
        this.viewPager.registerOnPageChangeCallback(pageChangeListener);

        this.config = config;
        this.callback = callback;
        // The scroller receives the same page-change events and calls swipeListener when it
        // reports a settled page.
        this.scroller = new PageScroller(swipeListener);
        this.viewPager.registerOnPageChangeCallback(scroller);
    }

    private final PageSettledListener swipeListener = new PageSettledListener() {
        @Override
        public void onSettled() {
            // On settle this only repeats the interstitial broadcast for the tracked target; it
            // does not move the pager.
            applyTargetPage();
        }
    };

    private final NorvoNexView.NorvoNexListener norvoNexListener = new NorvoNexView.NorvoNexListener() {

        @Override
        public void onPageTap(int pageIndex, PointF point) {
            callback.onTap(pageIndex, point);
        }

        @Override
        public boolean onDrawPage(Canvas canvas, PageModel pageData, float scale, float zoom) {
            return callback.onDraw(canvas, pageData, scale, zoom);
        }

        @Override
        public void onPagesShown(PageModel... pages) {
            // Only pages that belong to the current pager item are kept, so shown pages of other
            // items, such as neighbours laid out off screen, are not reported or tracked.
            List<PageModel> visiblePages = new ArrayList<>();
            for (PageModel page : pages) {
                if (containsPage(page.getIndex())) {
                    visiblePages.add(page);
                }
            }
            notifyPagesVisible(visiblePages);
            pageTracker.update(visiblePages);
        }

        @Override
        public void onPagesHidden(PageModel... pages) {
            // Hidden pages are reported as selected only when they belong to the current item.
            for (PageModel page : pages) {
                if (containsPage(page.getIndex())) {
                    callback.onItemSelected(page);
                }
            }
        }
    };

    private final ViewPager2.OnPageChangeCallback pageChangeListener = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageScrollStateChanged(int state) {
            // do nothing
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // An offset of exactly 0 means the pager rests on position; both neighbours are relaid
            // out, even an index off either end, whose SwiperException resetPageView only logs.
            if (positionOffset == 0f) {
                // Refresh the layout of the neighbouring page views once scrolling has settled
                resetPageView(position - 1);
                resetPageView(position + 1);
            }
        }

        @Override
        public void onPageSelected(int position) {
            Swiper swiper = getActiveSwiper();
            // Order matters: the host hears of the change first, then the tracker is updated, the
            // shown pages are redrawn, and finally any interstitial broadcast goes out.
            List<PageModel> currentPages = swiper.getPages(position);
            List<PageModel> adjacentPages = swiper.getAdjacentPages(position);

            callback.onPagesChanged(currentPages, adjacentPages);
            notifyPagesVisible(currentPages);
            pageTracker.onStateChanged(swiper, position);
            for (PageModel page : currentPages) {
                refreshPage(page.getIndex());
            }

            // send interstitial signal
            broadcastInterstitial(position);

        }
    };


    private Swiper getActiveSwiper() {
        return config.isLargeScreen(context)
                ? primaryPages
                : secondaryPages;
    }

    private void setupAdapter() {
        adapter = new PageAdapter(secondaryPages, primaryPages, config, norvoNexListener, context);
        adapter.setHasStableIds(true);
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(config.offscreenPageLimit);
    }


    /**
     * When the page cannot be placed, position 0 is used instead; the view carrying that
     * position's tag is invalidated to redraw, and nothing happens if no such view is attached.
     */
    private void refreshPrimaryPage(int index) {
        if (primaryPages != null) {
            int position = 0; // Fall back to the first position
            try {
                position = primaryPages.getPositionOfPage(index);
            } catch (IllegalArgumentException ex) {
                Log.e(TAG, ex.getMessage());
            }
            try {
                String primaryTag = primaryPages.getTag(position);
                View view = viewPager.findViewWithTag(primaryTag);
                if (view != null) {
                    view.invalidate();
                }
            } catch (SwiperException e) {
                Log.e(TAG, e.getMessage());
            }
        }
    }

    /**
     * Mirror of refreshPrimaryPage, run against the secondary swiper.
     */
    private void refreshSecondaryPage(int index) {
        if (secondaryPages != null) {
            int position = 0; // Fall back to the first position
            try {
                position = secondaryPages.getPositionOfPage(index);
            } catch (IllegalArgumentException ex) {
                Log.e(TAG, ex.getMessage());
            }
            try {
                String secondaryTag = secondaryPages.getTag(position);
                View view = viewPager.findViewWithTag(secondaryTag);
                if (view != null) {
                    view.invalidate();
                }
            } catch (SwiperException e) {
                Log.e(TAG, e.getMessage());
            }
        }
    }

    private void goToPage(int position, boolean animated) {
        // Selecting the item already shown does not fire onPageSelected, so the listener is called
        // directly to rerun the reporting and the broadcast.
        if (viewPager.getCurrentItem() == position) {
            pageChangeListener.onPageSelected(position);
        } else {
            viewPager.setCurrentItem(position, animated);
        }
    }


    /**
     * Position is null when nothing is tracked or the swiper cannot place the tracked index.
     */
    private void applyTargetPage() {

        Swiper swiper = getActiveSwiper();
        Integer position = pageTracker.getTargetIndex(swiper);

        if (position == null) {
            return;
        }

        broadcastInterstitial(position);
    }

    private void broadcastInterstitial(int position) {

        Swiper swiper = getActiveSwiper();

        try {
            // send interstitial signal
            if (swiper.getPageType(position) == PageType.INTERSTITIAL && pageData != null) {
                View pageView = swiper.getView(position);
                if (pageView != null) {
                    Intent intent = new Intent(pageData.getTitle());
                    intent.putExtra(pageData.getSubtitle(), pageView.getId());
                    // LocalBroadcastManager delivers only to receivers in this process.
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }
            }
        } catch (SwiperException ignored) {
        }
    }


    private void notifyPagesVisible(List<PageModel> pagesData) {
        // Empty lists are not reported, so the host never gets an empty visible set.
        if (pagesData.isEmpty()) {
            return;
        }
        callback.onItemsVisible(pagesData);
    }

    private void rebuildAdapter() {
        // Clearing the adapter first makes the pager drop all views built by the old one before
        // the new adapter builds fresh ones.
        viewPager.setAdapter(null);
        adapter = new PageAdapter(secondaryPages, primaryPages, config, norvoNexListener, context);
        viewPager.setAdapter(adapter);
        // The tracked page or interstitial is looked up again in the new adapter's positions.
        goToBestPage();
    }


    private void resetPageView(int index) {
        Swiper swiper = getActiveSwiper();
        if (swiper == null) {
            return;
        }

        try {
            String tag = swiper.getTag(index);
            View view = viewPager.findViewWithTag(tag);

            // Only page views are relaid out; content views are skipped.
            if (view instanceof NorvoNexView) {
                ((NorvoNexView) view).refreshLayout();
            }

        } catch (SwiperException e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Rebuilds the page data and swipers around the given collection, once the pager has been set up.
     *
     * @param input The collection to show. It is wrapped, not copied.
     */
    public void attachCollection(InterstitialsHost input) {
        // Does nothing until setup has given a source and created an adapter.
        if (contentSource == null || adapter == null) {
            return;
        }
        // Page data and swipers are replaced while the adapter is kept and handed the new swipers;
        // goToBestPage then finds the tracked item again, since its position may differ.
        pageData = new PageModelList(contentSource, config, input);
        secondaryPages = new SecondarySwiper(pageData);
        primaryPages = new PrimarySwiper(pageData);
        adapter.setSwipers(secondaryPages, primaryPages);
        goToBestPage();
    }

    /**
     * Must run before attachCollection can act; calling it again builds a new adapter over new
     * swipers.
     */
    public void setup(PdfSource pdf, InterstitialsHost collection) {
        contentSource = pdf;
        pageData = new PageModelList(pdf, config, collection);
        secondaryPages = new SecondarySwiper(pageData);
        primaryPages = new PrimarySwiper(pageData);
        setupAdapter();
    }

    /*
     * Public controls
     */

    public void updateConfig(PageConfig config) {
        // Existing page views keep the zoom settings they were built with; the primary or
        // secondary choice follows the new config on the next call.
        this.config = config;
        if (adapter != null) {
            adapter.setConfig(config);
        }
    }

    public List<PageModel> getCurrentPages() {
        Swiper swiper = getActiveSwiper();

        if (swiper == null) {
            return new ArrayList<>();
        }

        // Returns the pages held by the pager's current item.
        return swiper.getPages(viewPager.getCurrentItem());
    }

    public ViewPager2 getViewPager() {
        return viewPager;
    }

    public void refreshPage(int index) {
        // Uses the same large-screen test as getActiveSwiper, so the redraw hits the swiper being
        // shown.
        if (config.isLargeScreen(context)) {
            refreshPrimaryPage(index);
        } else {
            refreshSecondaryPage(index);
        }
    }

    public boolean isReady() {
        // True once setup has built the page data and set an adapter.
        return pageData != null && viewPager.getAdapter() != null;
    }

    public boolean containsPage(int index) {
        Swiper swiper = getActiveSwiper();
        if (swiper == null) {
            return false;
        }

        // Checks only the current item; for a dual item holding pages 4 and 5, index 5 gives true
        // and 6 gives false.
        for (int item : swiper.getPageIndices(viewPager.getCurrentItem())) {
            if (item == index) {
                return true;
            }
        }

        return false;
    }


    public void goToBestPage() {
        Swiper swiper = getActiveSwiper();
        Integer bestIndex = pageTracker.getTargetIndex(swiper);
        if (bestIndex != null) {
            // Moves without animation and only when the tracker can name a position.
            goToPage(bestIndex, false);
        }
    }

    public void goToPosition(int position) {
        Swiper swiper = getActiveSwiper();
        if (swiper == null) {
            return;
        }

        try {
            // The argument is a page index, converted here to a pager position; for example page 7
            // in dual mode maps to the item that holds it, and an unknown page falls back to
            // position 0.
            position = swiper.getPositionOfPage(position);
        } catch (IllegalArgumentException ex) {
            Log.e(TAG, "Failed to obtain a valid swiperPosition for pageIndex=" + position + " | recovering by jumping to position 0 | (" + ex.getLocalizedMessage() + ")");
            position = 0; // Fall back to the first position
        }
        goToPage(position, false);
    }

    public void updateTarget() {
        // Repeats the interstitial broadcast for the tracked target without moving the pager.
        applyTargetPage();
    }

    public void reload() {
        rebuildAdapter();
    }
}
