/*
 * Plain holder of a recharge request's type, channel, amount and remark.
 */
package com.ixrovio.wallet.data.request;

public class RechargeParam {
  public int type;
  public int channelId;
  public double amount;
  public String remark;
}
