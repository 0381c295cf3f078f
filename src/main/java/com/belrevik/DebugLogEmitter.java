/*
 * Forwards native debug log entries to JavaScript: each onDebugLog call packs the tag and message
 * into a new map under the key names given at construction. It passes that map to the inherited
 * emitEvent, which sends it under the configured event name for the owning reader view.
 */
package com.belrevik;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

import events.DebugLogListener;
import reader.ReplicaReaderView;

/**
 * Emits a debug log in an `onDebugLog` js callback.
 */
public class DebugLogEmitter extends ReplicaEventEmitter implements DebugLogListener {

  private String tagKey;
  private String messageKey;

  public DebugLogEmitter(String debugLogEvtName,
                         String debugLogResultValueTagKey,
                         String debugLogResultValueMessageKey,
                         ReplicaReaderView view
  ) {
    super(debugLogEvtName, view);
    this.tagKey = debugLogResultValueTagKey;
    this.messageKey = debugLogResultValueMessageKey;
  }

  @Override
  public void onDebugLog(String tag, String message) {
    WritableMap eventValue = Arguments.createMap();
    eventValue.putString(this.tagKey, tag);
    eventValue.putString(this.messageKey, message);

    this.emitEvent(eventValue);
  }

}
