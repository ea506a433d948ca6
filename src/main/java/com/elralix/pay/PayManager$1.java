/*
 * Subscriber that passes an Alipay result string to PayManager.doAliPay with the stored callback.
 * On an error, the callback gets an empty message and code instead.
 */
package com.elralix.pay;

public class PayManager$1 extends SimpleSubscriber {
  
  public PayManager.OnPayResult onPayResult;
  
  public PayManager payManager;
  
  
  public void handleResult(String payStr) {
    super.onNext(payStr);
    PayManager.doAliPay(payManager, payStr, onPayResult);
  }

  @Override
  public void onError(Throwable t) {
    super.onError(t);
    if (onPayResult != null) {
        onPayResult.onPayResult("", "");
    }
  }

  @Override
  public void onNext(java.lang.Object t) {
    handleResult((java.lang.String) t);
  }

  
}
