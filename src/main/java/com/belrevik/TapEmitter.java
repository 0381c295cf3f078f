package com.belrevik;

import android.graphics.PointF;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

import events.TapListener;
import reader.ReplicaReaderView;

/** Sends a tap on a page to JS: the page's publication id and where on it, as fractions. */
public class TapEmitter extends ReplicaEventEmitter implements TapListener {
  private final String pageIdKey;
  private final String xKey;
  private final String yKey;

  public TapEmitter(String eventName, String pageIdKey, String xKey, String yKey, ReplicaReaderView view) {
    super(eventName, view);
    this.pageIdKey = pageIdKey;
    this.xKey = xKey;
    this.yKey = yKey;
  }

  @Override
  public void onTap(int pageIndex, PointF point) {
    WritableMap eventValue = Arguments.createMap();
    eventValue.putDouble(pageIdKey, view.getPublicationPageId(pageIndex));
    eventValue.putDouble(xKey, point.x);
    eventValue.putDouble(yKey, point.y);
    emitEvent(eventValue);
  }
}
