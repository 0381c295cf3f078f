package com.belrevik;

import com.facebook.react.bridge.ReadableArray;

import java.util.ArrayList;
import java.util.List;

/** Conversions of arrays that JS sends. */
public final class ReadableArrayUtils {
  private ReadableArrayUtils() {
  }

  /** The numbers of [array], as integers; an absent array gives an empty list. */
  public static List<Integer> toIntegerList(ReadableArray array) {
    List<Integer> list = new ArrayList<>();
    for (int i = 0; array != null && i < array.size(); i++) {
      list.add(array.getInt(i));
    }
    return list;
  }
}
