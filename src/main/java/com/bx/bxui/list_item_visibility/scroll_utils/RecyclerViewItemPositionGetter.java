package com.bx.bxui.list_item_visibility.scroll_utils;

import com.bx.soraka.trace.core.AppMethodBeat;

public class RecyclerViewItemPositionGetter implements ItemsPositionGetter {
  private static final String TAG;

  static {
    AppMethodBeat.i(45205);
    // TAG resolves to the plain class name "RecyclerViewItemPositionGetter".
    TAG = RecyclerViewItemPositionGetter.class.getSimpleName();
    AppMethodBeat.o(45205);
  }
}
