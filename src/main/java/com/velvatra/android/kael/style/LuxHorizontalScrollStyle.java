/*
 * Tab-strip style built on LuxTabLayout. On the first createTabView it collects the tab titles and
 * resolves colors, text sizes and indicator look in layers. Resource defaults come first, then the
 * local item and layout configs, then server values from the data where the configs allow. It
 * writes the result into the navigator params and attaches a LuxNavigatorAdapter whose clicks
 * report the tapped TabItemDTO. Later calls return the same layout without applying new data, and
 * bindTabData does nothing.
 */
package com.velvatra.android.kael.style;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.kael.R;
import com.velvatra.android.kael.config.DefaultTabItemConfig;
import com.velvatra.android.kael.config.DefaultTabLayoutConfig;
import com.velvatra.android.kael.model.TabDTO;
import com.velvatra.android.kael.model.TabItemDTO;
import com.velvatra.lux.component.tab.CommonNavigatorAdapter;
import com.velvatra.lux.component.tab.LuxNavigatorAdapter;
import com.velvatra.lux.component.tab.LuxTabLayout;
import com.velvatra.lux.utils.LuxScreenUtil;
import com.velvatra.util.base.ListUtils;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public class LuxHorizontalScrollStyle implements ITabLayoutStyle {

  public DefaultTabItemConfig itemConfig;
  public DefaultTabLayoutConfig layoutConfig;
  public LuxTabLayout tabLayout;
  /**
   * Whether server item colors and sizes may replace configured ones; reset from
   * itemConfig.getSelected() during the first build when an item config exists, otherwise it stays
   * true.
   */
  public boolean itemOverride = true;
  /**
   * Same switch for the indicator, taken from layoutConfig.getUseServerConfig() when a layout
   * config exists.
   */
  public boolean indicatorOverride = true;

  public LuxHorizontalScrollStyle(
      DefaultTabItemConfig itemConfig,
      DefaultTabLayoutConfig layoutConfig) {
    this.itemConfig = itemConfig;
    this.layoutConfig = layoutConfig;

  }

  @Override
  @Nullable
  public Integer getTabIndex() {
    AppMethodBeat.i(1144);
    Integer indices = layoutConfig != null ? layoutConfig.getDefaultSelectPos() : null;
    AppMethodBeat.o(1144);
    return indices;
  }

  @SuppressLint("CheckResult")
  @Nullable
  @Override
  public View createTabView(@Nullable Context context, @Nullable TabDTO data, @Nullable Function2<? super TabItemDTO, ? super Integer, Unit> listener) {
    AppMethodBeat.i(1132);
    if (context == null || data == null || data.getTabList() == null) {
      AppMethodBeat.o(1132);
      return null;
    }

    // Everything in this block runs once. A repeat call with other data returns the existing
    // layout, so titles, style and click data stay those of the first call.
    if (tabLayout == null) {
      tabLayout = new LuxTabLayout(context);

      ArrayList<String> titles = new ArrayList<>();
      TabItemDTO itemDTO = null;
      // Titles keep the tab list order. After the loop itemDTO holds the last entry, and the
      // server item values below are read from it; for an empty list it stays null and that layer
      // is skipped.
      for (TabItemDTO dto : data.getTabList()) {
        titles.add(dto.getTitle());
        itemDTO = dto;
      }

      // defaults, overridden by the local configs and then by the server data
      CommonNavigatorAdapter.Params p = tabLayout.getNavigatorParams();
      // If the layout exposes no params, no styling is applied, but the adapter is still attached
      // below.
      if (p != null) {
        p.setMode(0);

        int normalColor = ContextCompat.getColor(context, R.color.kael_tab_normal_text);
        int selectedColor = ContextCompat.getColor(context, R.color.kael_tab_selected_text);
        // Example of the layering for normal text size: 18 dp by default, replaced by
        // itemConfig.getTitleColor() when non-null, then by the last tab's normal size when
        // itemOverride is true and that size is set; each step converts dp to pixels.
        int normalTextSize = LuxScreenUtil.dp2px(18F);
        int selectedTextSize = LuxScreenUtil.dp2px(18F);
        int indicatorColor = ContextCompat.getColor(context, R.color.kael_tab_selected_text);
        int indicatorHeight = LuxScreenUtil.dp2px(3F);

        if (itemConfig != null) {
          itemOverride = itemConfig.getSelected();

          // Empty strings are skipped. A non-empty string that fails to parse falls back to the
          // resource color, not to a value set by an earlier layer.
          if (!TextUtils.isEmpty(itemConfig.getTitle())) {
            normalColor = parseColorOrDefault(itemConfig.getTitle(),
                ContextCompat.getColor(context, R.color.kael_tab_normal_text));
          }
          if (!TextUtils.isEmpty(itemConfig.getIcon())) {
            selectedColor = parseColorOrDefault(itemConfig.getIcon(),
                ContextCompat.getColor(context, R.color.kael_tab_selected_text));
          }

          if (itemConfig.getTitleColor() != null) {
            normalTextSize = LuxScreenUtil.dp2px(itemConfig.getTitleColor());
          }
          if (itemConfig.getIconResId() != null) {
            selectedTextSize = LuxScreenUtil.dp2px(itemConfig.getIconResId());
          }
        }

        if (layoutConfig != null) {
          indicatorOverride = layoutConfig.getUseServerConfig();

          if (!TextUtils.isEmpty(layoutConfig.getIndicatorColor())) {
            indicatorColor = parseColorOrDefault(layoutConfig.getIndicatorColor(),
                ContextCompat.getColor(context, R.color.kael_tab_selected_text));
          }

          if (layoutConfig.getIndicatorWidth() != null) {
            indicatorHeight = LuxScreenUtil.dp2px(layoutConfig.getIndicatorWidth());
          }
        }

        // Server item values win over the configs only when itemOverride allows it and the list
        // had at least one entry.
        if (itemOverride && itemDTO != null) {
          if (!TextUtils.isEmpty(itemDTO.getNormalColor())) {
            normalColor = parseColorOrDefault(itemDTO.getNormalColor(),
                ContextCompat.getColor(context, R.color.kael_tab_normal_text));
          }
          if (!TextUtils.isEmpty(itemDTO.getSelectedColor())) {
            selectedColor = parseColorOrDefault(itemDTO.getSelectedColor(),
                ContextCompat.getColor(context, R.color.kael_tab_selected_text));
          }

          if (itemDTO.getNormalSize() != null) {
            normalTextSize = LuxScreenUtil
                .dp2px(itemDTO.getTheNormalSize());
          }
          if (itemDTO.getSelectedSize() != null) {
            selectedTextSize = LuxScreenUtil
                .dp2px(itemDTO.getTheSelectedSize());
          }
        }

        // Server indicator values from data.getConfig() come last, so they win over layout config
        // values when indicatorOverride is true.
        if (indicatorOverride && data.getConfig() != null) {
          if (!TextUtils.isEmpty(data.getConfig().getIndicatorColor())) {
            indicatorColor = parseColorOrDefault(data.getConfig().getIndicatorColor(),
                ContextCompat.getColor(context, R.color.kael_tab_selected_text));
          }

          if (data.getConfig().getIndicatorHeight() != null) {
            indicatorHeight = LuxScreenUtil
                .dp2px(data.getConfig().getIndicatorHeight());
          }
        }

        // The six resolved values are written only here, after every layer has been applied.
        p.setNormalColor(normalColor);
        p.setSelectedColor(selectedColor);
        p.setNormalTextSize(normalTextSize);
        p.setSelectedTextSize(selectedTextSize);
        p.setIndicatorColor(indicatorColor);
        p.setIndicatorHeight(indicatorHeight);
      }

      CommonNavigatorAdapter commonNavigatorAdapter = new LuxNavigatorAdapter(titles);
      commonNavigatorAdapter.setOnItemClickListener(index -> {
        AppMethodBeat.i(1156);
        // Clicks reach the listener only when there is one and ListUtils.isValidIndex accepts the
        // index for the first call's tab list; the listener gets the TabItemDTO at that index.
        if (listener != null && ListUtils.isValidIndex(data.getTabList(), index)) {
          listener.invoke(data.getTabList().get(index), index);
        }
        AppMethodBeat.o(1156);
      });
      tabLayout.setAdapter(commonNavigatorAdapter);
    }
    AppMethodBeat.o(1132);
    return tabLayout;
  }

  /**
   * Does nothing, so this style never shows data that arrives after the first createTabView.
   */
  @Override
  public void bindTabData(@Nullable TabDTO data) {
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    AppMethodBeat.i(1135);
    if (tabLayout != null) {
      // Unlike the sliding-scale style, the pixel offset is forwarded as well.
      tabLayout.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }
    AppMethodBeat.o(1135);
  }

  @Override
  public void onPageSelected(int position) {
    AppMethodBeat.i(1140);
    if (tabLayout != null) {
      tabLayout.onPageSelected(position);
    }
    AppMethodBeat.o(1140);
  }

  /**
   * An empty or null string returns defaultColor without trying to parse. A parse failure prints
   * the stack trace and also returns defaultColor, and the trace pair is closed on each path.
   */
  public final int parseColorOrDefault(String colorString, int defaultColor) {
    AppMethodBeat.i(1151);
    if (TextUtils.isEmpty(colorString)) {
      AppMethodBeat.o(1151);
      return defaultColor;
    }

    try {
      int color = Color.parseColor(colorString);
      AppMethodBeat.o(1151);
      return color;
    } catch (Exception e) {
      e.printStackTrace();
    }

    AppMethodBeat.o(1151);
    return defaultColor;
  }

}
