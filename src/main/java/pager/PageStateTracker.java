/*
 * Remembers whether the reader is focused on a page or an interstitial, so the pager can return
 * there after its layout changes. Each index is -1 when unset; setting the interstitial clears the
 * page choice, and choosing a page clears the interstitial. getTargetIndex converts whichever one
 * is set into a position of the given swiper.
 */
package pager;

import swipe.PageType;
import swipe.Swiper;
import swipe.SwiperException;

import android.util.Log;

import app.norvonex.PageModel;

import java.util.Collections;
import java.util.List;

public class PageStateTracker {

    private static final String TAG = "b";
    private int bestIndex = -1;
    private int interstitialIndex = -1;


    private void setInterstitial(Swiper swiper, int position) throws SwiperException {
        interstitialIndex = swiper.getInterstitialIndex(position);
        bestIndex = -1;
    }


    private void chooseBestPage(List<PageModel> pages) {

        if (!pages.isEmpty()) {

            interstitialIndex = -1;

            // Reorder list
            Collections.sort(pages, (a1, a2) -> (a1.getIndex() - a2.getIndex()));
            // Find the biggest visible page to focus
            float maxArea = -1;
            for (PageModel page : pages) {
                if (page.getNormalizedArea() > maxArea) {
                    bestIndex = page.getIndex();
                    maxArea = page.getNormalizedArea();
                }
            }
        }


    }

    public Integer getTargetIndex(Swiper swiper) {

        if (swiper == null) {
            return null;
        }

        try {
            // A tracked page wins over a tracked interstitial; if the swiper cannot place the
            // index it throws IllegalArgumentException and the result is null.
            if (bestIndex != -1) {
                return swiper.getPositionOfPage(bestIndex);
            }
            if (interstitialIndex != -1) {
                return swiper.getPositionOfInterstitial(interstitialIndex);
            }
        } catch (IllegalArgumentException ignored) {
        }
        return null;

    }

    public void update(List<PageModel> pages) {
        // An empty report leaves the previous choice in place.
        if (pages.isEmpty()) {
            return;
        }

        chooseBestPage(pages);
    }

    public void onStateChanged(Swiper swiper, int position) {

        try {
            PageType type = swiper.getPageType(position);

            if (type == PageType.INTERSTITIAL) {
                setInterstitial(swiper, position);
                return;
            }
            // Other page types leave the tracked state unchanged.
            if (type != PageType.SINGLE_PAGE && type != PageType.DUAL_PAGE) {
                return;
            }

            chooseBestPage(swiper.getPages(position));
        } catch (SwiperException e) {
            // Swiper errors are only logged, so the earlier choice survives.
            Log.e(TAG, "onSwiperStateChanged: ", e);
        }
    }
}
