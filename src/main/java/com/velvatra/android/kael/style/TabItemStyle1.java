/*
 * Tab item that inflates kael_tab_item_style1 with a title and a badge. createView resets the
 * padding and bottom margin, applies the stored config through initFromConfig, writes the
 * unselected look to the title and places the badge. select and unselect switch between the
 * selected and normal size and color. setData fills the title and badge and, when
 * customStyleEnabled, takes server colors and sizes from the item. createView must run before
 * select, unselect or setData, which use titleView and badgeView without checks.
 */
package com.velvatra.android.kael.style;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.kael.R;
import com.velvatra.android.kael.model.TabItemDTO;
import com.velvatra.lib.reddot.view.BadgeView;
import com.velvatra.lux.utils.LuxScreenUtil;

public class TabItemStyle1 extends CommonTabItemStyle {

  public View itemView;
  public TextView titleView;
  public BadgeView badgeView;

  /**
   * Both offsets are zero unless changed before createView, which copies them into the badge's
   * layout params.
   */
  public int badgeMarginTop = LuxScreenUtil.dp2px(0);
  public int badgeMarginStart = LuxScreenUtil.dp2px(0);

  public TabItemStyle1() {
    super();
    AppMethodBeat.i(1161);
    AppMethodBeat.o(1161);
  }

  @Nullable
  @Override
  public View createView(Context context) {
    AppMethodBeat.i(1165);
    // These item-specific values are set before initFromConfig, so non-null config values still
    // take precedence over them.
    marginBottom = LuxScreenUtil.dp2px(3F);
    paddingTop = LuxScreenUtil.dp2px(0);
    paddingBottom = LuxScreenUtil.dp2px(0);
    paddingStart = LuxScreenUtil.dp2px(0);
    paddingEnd = LuxScreenUtil.dp2px(0);

    LayoutInflater inflater = LayoutInflater.from(context);
    // With a null parent, the root's own layout attributes are not turned into layout params
    // during inflation.
    itemView = inflater.inflate(R.layout.kael_tab_item_style1, null);
    titleView = itemView.findViewById(R.id.tv_tab_title);
    badgeView = itemView.findViewById(R.id.badge_view);
    badgeView.setVisibility(View.VISIBLE);

    // Must come before applyToView so the title starts with the config values rather than the
    // defaults.
    initFromConfig();

    applyToView(titleView);

    // The badge must sit directly in a ConstraintLayout in the item layout, or this cast throws.
    ConstraintLayout.LayoutParams params =
        (ConstraintLayout.LayoutParams) badgeView.getLayoutParams();
    params.topMargin = badgeMarginTop;
    params.leftMargin = badgeMarginStart;

    AppMethodBeat.o(1165);
    return itemView;
  }

  @Override
  public void select() {
    AppMethodBeat.i(1173);
    // Unit 0 means pixels, matching the stored sizes; the bold typeface is applied only when
    // boldText is set.
    titleView.setTextSize(0, selectedTextSize);
    titleView.setTextColor(selectedColor);
    if (boldText) {
      TextPaint paint = titleView.getPaint();
      paint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }
    AppMethodBeat.o(1173);
  }

  @Override
  public void unselect() {
    AppMethodBeat.i(1171);
    titleView.setTextSize(0, normalTextSize);
    titleView.setTextColor(normalColor);
    if (boldText) {
      TextPaint paint = titleView.getPaint();
      paint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    }
    AppMethodBeat.o(1171);
  }

  @Override
  public void setData(@Nullable TabItemDTO data) {
    AppMethodBeat.i(1169);
    if (data != null) {
      titleView.setText(data.getTitle());
      badgeView.setBadgeId(data.getTagId());

      // Server styling changes only the fields; the title shows the new values at its next select
      // or unselect call.
      if (customStyleEnabled) {
        // Missing or unparsable colors keep the current field value.
        normalColor = parseColorOrDefault(data.getNormalColor(), normalColor);
        selectedColor = parseColorOrDefault(data.getSelectedColor(), selectedColor);

        if (data.getNormalSize() != null) {
          normalTextSize = LuxScreenUtil.dp2px(data.getTheNormalSize());
        }
        if (data.getSelectedSize() != null) {
          selectedTextSize = LuxScreenUtil.dp2px(data.getTheSelectedSize());
        }
      }
    }
    AppMethodBeat.o(1169);
  }

  @Nullable
  @Override
  public TextView getTextView() {
    return titleView;
  }

  /**
   * With no config, every item accepts server style. Otherwise config.getSelected() decides, and
   * the config values are applied on top of the defaults.
   */
  public final void initFromConfig() {
    AppMethodBeat.i(1177);
    // config is whatever setConfig stored before createView; setting it after the item is built
    // has no effect on that item.
    if (config == null) {
      customStyleEnabled = true;
    } else {
      customStyleEnabled = config.getSelected();
      super.applyConfig(config);
    }
    AppMethodBeat.o(1177);
  }

}
