/*
 * Tab-strip style backed by one KaelSlidingScaleTabLayout that is created lazily. createTabView
 * builds and configures the layout on its first call and feeds it data on every call. bindTabData,
 * onPageScrolled and onPageSelected forward to that layout and do nothing until it exists. The
 * exposure callback must be set before the first createTabView, because it is copied into the
 * layout only when the layout is built.
 */
package com.velvatra.android.kael.style;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.kael.config.DefaultTabItemConfig;
import com.velvatra.android.kael.config.DefaultTabLayoutConfig;
import com.velvatra.android.kael.model.TabDTO;
import com.velvatra.android.kael.model.TabItemDTO;
import com.velvatra.android.kael.view.KaelSlidingScaleTabLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public class HorizontalScrollStyle implements
    ITabLayoutStyle {

  /**
   * Passed to the layout's setItemStyleClass once, when the layout is created.
   */
  public Class<? extends ITabItemStyle> itemStyleClass;
  public DefaultTabItemConfig itemConfig;
  public DefaultTabLayoutConfig layoutConfig;

  public KaelSlidingScaleTabLayout tabLayout;
  @Nullable
  public Function2<? super Integer, ? super TabItemDTO, Unit> exposureCallback;

  public HorizontalScrollStyle(
      Class<? extends ITabItemStyle> itemStyleClass,
      DefaultTabItemConfig itemConfig,
      DefaultTabLayoutConfig layoutConfig) {
    this.itemStyleClass = itemStyleClass;
    this.itemConfig = itemConfig;
    this.layoutConfig = layoutConfig;
  }

  @Override
  public void bindTabData(@Nullable TabDTO data) {
    AppMethodBeat.i(1114);
    // Null data or a null tab list is ignored, so the layout keeps whatever it already shows.
    if (data == null || data.getTabList() == null) {
      // Each AppMethodBeat.i is matched by an o with the same number before every return, early
      // ones included; keep the pair when adding exits.
      AppMethodBeat.o(1114);
      return;
    }

    // Before createTabView has run there is no layout, so this data is dropped, not kept for
    // later.
    if (tabLayout != null) {
      tabLayout.setData(data);
    }
    AppMethodBeat.o(1114);
  }

  @Override
  @Nullable
  public Integer getTabIndex() {
    AppMethodBeat.i(1110);
    // Returns null when no layout config or no default position is configured.
    Integer defaultSelectPos = layoutConfig != null ? layoutConfig.getDefaultSelectPos() : null;
    AppMethodBeat.o(1110);
    return defaultSelectPos;
  }

  @Nullable
  @Override
  public View createTabView(@Nullable Context context, @Nullable TabDTO data, @Nullable Function2<? super TabItemDTO, ? super Integer, Unit> listener) {
    AppMethodBeat.i(1100);
    if (context == null || data == null || data.getTabList() == null) {
      AppMethodBeat.o(1100);
      return null;
    }

    // Config, item style and both callbacks are applied only once, so a later call with a
    // different listener keeps the first one.
    if (tabLayout == null) {
      tabLayout = new KaelSlidingScaleTabLayout(context);
      tabLayout.applyConfig(itemConfig, layoutConfig);
      tabLayout.setItemStyleClass(itemStyleClass);
      tabLayout.setOnClickTabCallback(listener);
      tabLayout.setOnExposureTabCallback(exposureCallback);
    }

    // This runs on every call, so a second createTabView with new data refreshes and returns the
    // same layout instead of building another.
    tabLayout.setData(data);
    AppMethodBeat.o(1100);
    return tabLayout;
  }

  public void setOnExposureTabCallback(@Nullable Function2<? super Integer, ? super TabItemDTO, Unit> callback) {
    this.exposureCallback = callback;
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    AppMethodBeat.i(1104);
    if (tabLayout != null) {
      // Only the position and offset are forwarded; positionOffsetPixels is not used.
      tabLayout.onPageScrolled(position, positionOffset);
    }
    AppMethodBeat.o(1104);
  }

  @Override
  public void onPageSelected(int position) {
    AppMethodBeat.i(1107);
    if (tabLayout != null) {
      // The pager position is used directly as the tab index, with no bounds check here.
      tabLayout.selectTab(position);
    }
    AppMethodBeat.o(1107);
  }

}
