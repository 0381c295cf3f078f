/*
 * Turns a native page change, given as an array of page positions, into a JavaScript event. The
 * payload holds the matching publication page ids as doubles under the configured key, in the same
 * order as the positions.
 */
package com.belrevik;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import events.PageChangeListener;
import reader.ReplicaReaderView;

/**
 * Emits a double array of the new active pages in an `onActivePageChanged` js callback.
 */
public class PageChangeEmitter extends ReplicaEventEmitter implements PageChangeListener {

  private String pageIdsKey;

  /**
   * pageIdsKey names the array field in the payload; the manager passes publicationPageIds.
   */
  public PageChangeEmitter(String eventName, String pageIdsKey, ReplicaReaderView view) {
    super(eventName, view);
    this.pageIdsKey = pageIdsKey;
  }

  @Override
  public void onPageChanged(Integer[] directPosition) {
    WritableMap eventValue = Arguments.createMap();
    WritableArray pagePublicationIds = Arguments.createArray();

    for (int position : directPosition) {
      pagePublicationIds.pushDouble(
              this.view.getPublicationPageId(position)
      );
    }

    eventValue.putArray(this.pageIdsKey, pagePublicationIds);

    this.emitEvent(eventValue);
  }

}
