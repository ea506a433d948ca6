/*
 * Network-error state that supplies only its layout, kael_state_net_error, and the name
 * LuxNetErrorState; view binding is left to BaseNetErrorState.
 */
package com.velvatra.android.kael.state;

import android.view.View;

import com.velvatra.android.kael.R;
import com.velvatra.lux.base.state.BaseNetErrorState;

public class KaelNetErrorState extends BaseNetErrorState<BaseNetErrorState.BaseNetErrorMo> {

  @Override
  public int getLayoutId() {
    return R.layout.kael_state_net_error;
  }

  @Override
  public void onBindView(View contentView) {

  }

  @Override
  public String getState() {
    return "LuxNetErrorState";
  }
}
