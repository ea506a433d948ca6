/*
 * Adapts a LinearLayoutManager to ItemsPositionGetter. An index relative to the first visible row
 * becomes an adapter position, which is resolved to its laid-out view, so index 0 is the first
 * visible row.
 */
package com.bx.bxui.list_item_visibility.scroll_utils;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bx.soraka.trace.core.AppMethodBeat;

public class RecyclerViewItemPositionGetter implements ItemsPositionGetter {
  private static final String TAG;

  static {
    AppMethodBeat.i(45205);
    TAG = RecyclerViewItemPositionGetter.class.getSimpleName();
    AppMethodBeat.o(45205);
  }

  private final LinearLayoutManager layoutManager;

  /**
   * The rows are found through the layout manager; the list itself is not needed.
   */
  public RecyclerViewItemPositionGetter(LinearLayoutManager layoutManager, RecyclerView recyclerView) {
    this.layoutManager = layoutManager;
  }

  @Override
  public View getChildAt(int index) {
    // findViewByPosition returns null when that position has no attached view, such as an index
    // past the last visible row.
    return layoutManager.findViewByPosition(layoutManager.findFirstVisibleItemPosition() + index);
  }
}
