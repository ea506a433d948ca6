package com.bx.bxui.list_item_visibility.items;

import android.view.View;

/**
 * An item of a list whose visibility the calculators follow; written from its callers (the
 * calculator callbacks bound to it).
 */
public interface ListItem {

  /**
   * How much of the row's view is on screen, from 0 to 100.
   */
  int getVisibilityPercents(View view);

  void setActive(View newActiveView, int newActiveViewPosition);

  void deactivate(View currentView, int position);
}
