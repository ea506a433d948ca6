/*
 * Loading state that supplies only its layout, kael_state_loading, and the name LuxLoadingState;
 * onBindView adds nothing beyond BaseLoadingState.
 */
package com.velvatra.android.kael.state;

import android.view.View;

import com.velvatra.android.kael.R;
import com.velvatra.lux.base.state.BaseLoadingState;

public class KaelLoadingState extends BaseLoadingState<BaseLoadingState.BaseLoadingMo> {

  @Override
  public int getLayoutId() {
    return R.layout.kael_state_loading;
  }

  @Override
  public void onBindView(View contentView) {

  }

  @Override
  public String getState() {
    return "LuxLoadingState";
  }
}
