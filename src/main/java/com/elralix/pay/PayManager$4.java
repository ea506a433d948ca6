/*
 * Flowable source that calls the blocking PayTask.pay with payInfo on the manager's activity. It
 * emits the one result and completes, or emits nothing once the activity is released.
 */
package com.elralix.pay;

import com.alipay.sdk.app.PayTask;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

public class PayManager$4 implements FlowableOnSubscribe<java.lang.String> {
  
  public PayManager payManager;
  
  public String payInfo;
  
  
  @Override
  public void subscribe(FlowableEmitter<String> emitter) {
    if (!PayManager.isActivityAlive(payManager)) return;
    java.lang.String payStr = new PayTask(PayManager.getActivityRef(payManager).get()).pay(payInfo, true);
    emitter.onNext(payStr);
    emitter.onComplete();
  }

  
}
