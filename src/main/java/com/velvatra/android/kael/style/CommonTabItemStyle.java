/*
 * Holds the shared look of one tab item in mutable public fields: colors, text sizes, padding and
 * margins, all seeded with defaults converted from dp. applyConfig overwrites those fields from a
 * DefaultTabItemConfig. applyToView then writes the unselected look onto a TextView. Subclasses
 * build the item view and switch between the normal and selected values.
 */
package com.velvatra.android.kael.style;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;

import com.velvatra.android.kael.config.DefaultTabItemConfig;
import com.velvatra.lux.utils.LuxScreenUtil;

import kotlin.Pair;

public abstract class CommonTabItemStyle implements ITabItemStyle {

  /**
   * Whether per-tab server style may overwrite the fields; this class never reads it, while
   * TabItemStyle1 sets it and checks it.
   */
  public boolean customStyleEnabled = false;

  public int normalColor = Color.parseColor("#666666");
  /**
   * Sizes are kept as pixel values from LuxScreenUtil.dp2px, which is why applyToView passes unit
   * 0 (pixels) to setTextSize.
   */
  public int normalTextSize = LuxScreenUtil.dp2px(16F);

  public int selectedColor = Color.parseColor("#111111");
  public int selectedTextSize = LuxScreenUtil.dp2px(24F);

  public boolean boldText = true;

  public int paddingTop = LuxScreenUtil.dp2px(10);
  public int paddingBottom = LuxScreenUtil.dp2px(10);
  public int paddingStart = LuxScreenUtil.dp2px(20);
  public int paddingEnd = LuxScreenUtil.dp2px(20);

  public int marginTop = LuxScreenUtil.dp2px(10);
  public int marginBottom = LuxScreenUtil.dp2px(10);
  public int marginStart = LuxScreenUtil.dp2px(10);
  public int marginEnd = LuxScreenUtil.dp2px(10);

  public void setConfig(
      DefaultTabItemConfig mConfig) {
    config = mConfig;
  }

  /**
   * setConfig only stores the config, and nothing here applies it; applyConfig must be called to
   * copy its values into the fields, as TabItemStyle1 does through initFromConfig.
   */
  public DefaultTabItemConfig config;

  @Override
  @Nullable
  public Pair<Integer, Integer> getTextColors() {
    return new Pair(normalTextSize, this.selectedTextSize);
  }

  /**
   * Returns the parsed color, or defaultColor when Color.parseColor throws, for example on null,
   * an empty string or "red1". Passing the current field as the default leaves that field
   * unchanged on bad input.
   */
  public int parseColorOrDefault(String colorString, int defaultColor) {
    try {
      return Color.parseColor(colorString);
    } catch (Exception e) {
      e.printStackTrace();
      return defaultColor;
    }
  }

  public void applyConfig(DefaultTabItemConfig config) {
    // A null config leaves every field at its current value.
    if (config == null) {
      return;
    }

    // Both colors come from string getters of the config; a missing or unparsable string keeps the
    // color already held.
    normalColor = parseColorOrDefault(config.getTitle(), normalColor);
    selectedColor = parseColorOrDefault(config.getIcon(), selectedColor);

    // Each numeric override below applies only when its getter is non-null, and the value is
    // converted from dp to pixels. Absent values keep the defaults or whatever a subclass set
    // before calling.
    if (config.getTitleColor() != null) {
      normalTextSize = LuxScreenUtil.dp2px(config
          .getTitleColor());
    }
    if (config.getIconResId() != null) {
      selectedTextSize = LuxScreenUtil.dp2px(config
          .getIconResId());
    }

    if (config.getPaddingTop() != null) {
      paddingStart = LuxScreenUtil.dp2px(config
          .getPaddingTop());
    }
    if (config.getTextSize() != null) {
      paddingTop = LuxScreenUtil.dp2px(config
          .getTextSize());
    }

    if (config.getPaddingBottom() != null) {
      paddingEnd = LuxScreenUtil.dp2px(config
          .getPaddingBottom());
    }
    if (config.getSelectedTextSize() != null) {
      paddingBottom = LuxScreenUtil.dp2px(config
          .getSelectedTextSize());
    }

    if (config.getWidth() != null) {
      marginStart = LuxScreenUtil.dp2px(config
          .getWidth());
    }
    if (config.getMarginLeft() != null) {
      marginTop = LuxScreenUtil.dp2px(config
          .getMarginLeft());
    }

    if (config.getHeight() != null) {
      marginEnd = LuxScreenUtil.dp2px(config
          .getHeight());
    }
    if (config.getMarginRight() != null) {
      marginBottom = LuxScreenUtil.dp2px(config
          .getMarginRight());
    }

    // Unlike the fields above, boldText is replaced on every call, not only when the config has a
    // value.
    boldText = config.getVisible();
  }


  public void applyToView(TextView view) {
    if (view == null) {
      return;
    }

    // Unit 0 is TypedValue.COMPLEX_UNIT_PX, matching the pixel values in the fields, so the view
    // starts with the unselected size and color.
    view.setTextSize(0, normalTextSize);
    view.setTextColor(normalColor);
    // When boldText is on, the normal typeface is set here and TabItemStyle1.select switches to
    // bold, so only the selected tab is bold.
    if (boldText) {
      TextPaint paint = view.getPaint();
      paint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    }

    // The cast needs the view to have ConstraintLayout.LayoutParams already set, or it throws.
    // Left and right margins take marginStart and marginEnd, so unlike the relative padding below
    // they do not swap in right-to-left layouts.
    ConstraintLayout.LayoutParams params =
        (ConstraintLayout.LayoutParams) view.getLayoutParams();
    params.topMargin = marginTop;
    params.bottomMargin = marginBottom;
    params.leftMargin = marginStart;
    params.rightMargin = marginEnd;

    ViewCompat.setPaddingRelative(view, paddingStart, paddingTop, paddingEnd, paddingBottom);
  }
}
