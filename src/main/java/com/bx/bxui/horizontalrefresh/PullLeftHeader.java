/*
 * Shows the hint text for a horizontal pull-left gesture through the RefreshHeader callbacks.
 * While the drag is under the 100 threshold, the hint is a left-arrow icon glyph above a vertical
 * "pull left to see more" caption. After release it becomes a right-arrow glyph above a "release
 * to see more" caption. Both updates do nothing when the hint view or context is null, and the
 * state-change and reset callbacks are empty.
 */
package com.bx.bxui.horizontalrefresh;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bx.bxui.R;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.ui.widget.horizontalrefresh.RefreshHeader;

/**
 * 代码集成 - 左拉刷新动画
 */
public class PullLeftHeader implements RefreshHeader {

  private Context context;
  private TextView hintView;

  /**
   * 拉动或滑动过程中的文案处理
   *
   * @param offset 偏移量
   * @param threshold 刷新或加载触发的滑动阈值
   * @param contentView 内容View
   */
  @Override
  public void showSlideHint(float offset, float threshold, View contentView) {
    AppMethodBeat.i(44232);
    // Math.abs makes offsets of -60 and 60 both count as under the threshold; from 100 upward the
    // text is left unchanged.
    if (hintView != null && context != null && Math.abs(offset) < getSlideThreshold()) {
      final String PULL_LEFT_TEXT = "\n左\n拉\n查\n看\n更\n多";
      hintView.setText(
          String.format(
              "%s%s", context.getString(R.string.iconfont_small_left_arrow), PULL_LEFT_TEXT));
    }
    AppMethodBeat.o(44232);
  }

  /**
   * 释放后文案的处理
   *
   * @param contentView 内容View
   */
  @Override
  public void showReleaseHint(View contentView) {
    AppMethodBeat.i(44234);
    final String RELEASE_HINT = "\n释\n放\n查\n看\n更\n多";
    if (hintView != null && context != null) {
      hintView.setText(
          String.format("%s%s", context.getString(R.string.iconfont_small_right_arrow), RELEASE_HINT));
    }
    AppMethodBeat.o(44234);
  }

  /** 滑动阈值 */
  @Override
  public int getSlideThreshold() {
    return 100;
  }

  /**
   * 状态改变监听
   *
   * @param newState 新状态
   * @param contentView 内容View
   */
  @Override
  public void onStateChanged(int newState, View contentView) {}

  /**
   * 重置,回到初始状态后的处理
   *
   * @param contentView 内容View
   */
  @Override
  public void onReset(View contentView) {}
}
