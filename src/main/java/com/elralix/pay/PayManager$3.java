/*
 * Subscriber that parses an Alipay result string, logs its status, and hands the status and memo
 * to an IAliPayResult callback.
 */
package com.elralix.pay;

import com.elralix.pay.entity.AliParser;
import com.velvatra.util.log.LogUtil;

public class PayManager$3 extends SimpleSubscriber {
  
  public PayManager.IAliPayResult aliPayResult;
  
  
  public void handleResult(String payStr) {
    super.onNext(payStr);
    AliParser aliParser = new AliParser(payStr);
    java.lang.String resultStatus = aliParser.getResultStatus();
    LogUtil.logWithTag(PayManager.getTag(), "pay with Ali,return code:" + resultStatus);
    
    // A null callback means the status is only logged. On an error, the callback gets two empty
    // strings instead.
    if (aliPayResult != null) {
        aliPayResult.onAliPayResult(resultStatus, aliParser.getMemo());
    }
  }

  @Override
  public void onError(Throwable t) {
    super.onError(t);
    if (aliPayResult != null) {
        aliPayResult.onAliPayResult("", "");
    }
  }

  @Override
  public void onNext(java.lang.Object t) {
    handleResult((java.lang.String) t);
  }

  
}
