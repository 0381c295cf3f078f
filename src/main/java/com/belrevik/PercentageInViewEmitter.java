/*
 * Reports which pages are visible. For each snapshot the reader hands over, it builds a map with
 * the page's publication id, its bounds as x, y, width and height, and its visible percentage. It
 * collects these maps under visiblePages and emits one event per call.
 */
package com.belrevik;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import events.PercentageInViewListener;
import snapshot.PageSnapshots;
import reader.ReplicaReaderView;

/**
 * Emits the visible pages with their bounds and visible percentage in an `onPercentageInViewChanged` js callback.
 */
public class PercentageInViewEmitter extends ReplicaEventEmitter implements PercentageInViewListener {

    /**
     * Unlike the other emitters, the payload keys are fixed here, so only the event name is
     * configurable.
     */
    protected PercentageInViewEmitter(String eventName, ReplicaReaderView view) {
        super(eventName, view);
    }

    @Override
    public void onPercentageInViewChanged(PageSnapshots pageSnapshots) {
        WritableMap eventResult = Arguments.createMap();

        WritableArray pages = Arguments.createArray();

        for (PageSnapshots.Snapshot currentPage: pageSnapshots.getSnapshots()) {
            WritableMap pageMap = Arguments.createMap();
            pageMap.putDouble("publicationPageId", this.view.getPublicationPageId(currentPage.getPosition()));
            pageMap.putDouble("x", currentPage.getBounds().left);
            pageMap.putDouble("y", currentPage.getBounds().top);
            // Width and height come from the bound edges; for example, left 10 and right 410 give
            // a width of 400.
            pageMap.putDouble("width", currentPage.getBounds().right - currentPage.getBounds().left);
            pageMap.putDouble("height", currentPage.getBounds().bottom - currentPage.getBounds().top);
            pageMap.putDouble("viewContainsPagePercentage", currentPage.getVisiblePercentage());
            pages.pushMap(pageMap);
        }
        eventResult.putArray("visiblePages", pages);
        this.emitEvent(eventResult);
    }
}
