/*
 * Pairs interstitial views with page positions for the reader. Views and positions can arrive in
 * either order, so each is queued, and placePendingViews matches the oldest pending view to the
 * oldest pending position while both queues are non-empty. Placed pairs live in viewsByPosition,
 * which the reader reads through the host interface as sorted positions and per-position views.
 */
package com.belrevik;

import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import interstitials.InterstitialsHost;

public class InterstitialsProvider implements InterstitialsHost {

    // Views received before a position is known for them.
    private List<View> pendingViews = new ArrayList<>();

    // Positions not yet given a view; null until positions are set.
    private List<Integer> pendingPositions = null;

    private final Map<Integer, View> viewsByPosition = new HashMap<>();

    private boolean canPlaceInterstitial() {
        // A null pendingPositions means no positions were ever set, so queued views keep waiting.
        return pendingPositions != null && !pendingPositions.isEmpty() && !pendingViews.isEmpty();
    }

    // Pairs pending views with pending positions in arrival order.
    private void placePendingViews() {
        while (canPlaceInterstitial()) {
            if (pendingPositions == null) {
                break;
            }
            // Removing from the front keeps arrival order: with positions [3, 7] and views A, B, A
            // goes to 3 and B to 7.
            setViewAt(pendingPositions.remove(0), pendingViews.remove(0));
        }
    }

    @Override
    public List<Integer> getPositions() {
        ArrayList<Integer> positions = new ArrayList<>(viewsByPosition.keySet());
        Collections.sort(positions);
        return positions;
    }

    @Override
    public String getIdKey() {
        return "id";
    }

    @Override
    public String getInViewEventName() {
        return "interstitial-in-view";
    }

    @Override
    public View getViewAt(int pageIndex) {
        return viewsByPosition.get(pageIndex);
    }

    public void setViewAt(int position, View view) {
        viewsByPosition.put(position, view);
    }

    public void addPendingView(View view) {
        pendingViews.add(view);
        placePendingViews();
    }

    public void setPendingPositions(List<Integer> newPendingPositions) {
        // Positions that already hold a view are dropped, so setting [3, 7] after 3 is filled
        // leaves only 7 pending. The new list replaces any earlier pending positions instead of
        // adding to them.
        List<Integer> positions = new ArrayList<>(viewsByPosition.keySet());
        List<Integer> newPendingPositionsFiltered = new ArrayList<>();

        for (Integer pos: newPendingPositions) {
            if (!positions.contains(pos)) {
                newPendingPositionsFiltered.add(pos);
            }
        }
        pendingPositions = newPendingPositionsFiltered;
        placePendingViews();
    }
}
