/*
 * Holds a row's view, adapter index and most-visible-changed flag; only toString reads them,
 * printing all three under m-prefixed labels.
 */
package com.bx.bxui.list_item_visibility.items;

import android.view.View;

import com.bx.soraka.trace.core.AppMethodBeat;

public class ListItemData {
  private View view;
  private Integer indexInAdapter;
  private boolean mostVisibleItemChanged;

  @Override
  public String toString() {
    AppMethodBeat.i(45002);
    String text = "ListItemData{mIndexInAdapter=" + this.indexInAdapter + ", mView=" + this.view + ", mIsMostVisibleItemChanged=" + this.mostVisibleItemChanged + '}';
    AppMethodBeat.o(45002);
    return text;
  }
}
