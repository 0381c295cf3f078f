package com.belrevik;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import reader.ReplicaReaderView;

/**
 * Base class for a javascript event emitter.
 * Provides `emitEvent` to send an event to the javascript callback.
 */
public abstract class ReplicaEventEmitter {

  private String eventName;
  /**
   * Its context must be a ReactContext, as emitEvent casts it.
   */
  protected ReplicaReaderView view;

  protected ReplicaEventEmitter(String eventName, ReplicaReaderView view) {
    this.eventName = eventName;
    this.view = view;
  }

  /**
   * Events are routed by the view id, which React Native sets as the view's tag, so JS can match
   * the event to its component instance.
   */
  protected void emitEvent(WritableMap eventValue) {
    ((ReactContext)this.view.getContext())
              .getJSModule(RCTEventEmitter.class)
              .receiveEvent(
                        this.view.getId(),
                        this.eventName,
                        eventValue
              );
  }
}
