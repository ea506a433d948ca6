/*
 * Holds a user's diamond and cash balances and statuses, exposing boxed fields through primitive
 * getters that read a null field as zero. Every accessor except the two for userId first calls
 * PatchDispatcher with class number 2350 and its own index, 0 to 9 in declaration order. When the
 * result isSupported, a getter returns that result and a setter returns without storing, so the
 * body is skipped. In the body, each AppMethodBeat.i call is matched by an o call with the same
 * number on every return path.
 */
package com.ixrovio.wallet.data.response;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.io.Serializable;

public class DiamondBalanceBean implements Serializable {

  private String userId;
  /**
   * Every field except userId is boxed, so it stays null until its setter runs, and the getters
   * turn that null into 0.
   */
  private Long diamondAmount;
  private Long consumeDiamond;
  private Double cashBalance;
  private Integer diamondStatus;
  private Integer cashStatus;

  public String getUserId() {
    return userId;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  /**
   * Returns 0 when cashStatus was never set, so an unknown status and a stored 0 look the same to
   * callers.
   */
  public int getCashStatus() {
    PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 2350, 0);
    if (result.isSupported) {
      return (Integer) result.result;
    }
    AppMethodBeat.i(41672);
    if (cashStatus == null) {
      AppMethodBeat.o(41672);
      return 0;
    }
    AppMethodBeat.o(41672);
    return cashStatus;
  }

  public void setCashStatus(int cashStatus) {
    // The int is boxed into the argument array that the dispatcher receives; if the dispatcher
    // reports isSupported, the field keeps its old value.
    if (PatchDispatcher.dispatch(new Object[]{new Integer(cashStatus)}, this, false, 2350, 1).isSupported) {
      return;
    }
    AppMethodBeat.i(41673);
    this.cashStatus = cashStatus;
    AppMethodBeat.o(41673);
  }

  public int getDiamondStatus() {
    PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 2350, 2);
    if (result.isSupported) {
      return (Integer) result.result;
    }
    AppMethodBeat.i(41674);
    if (diamondStatus == null) {
      AppMethodBeat.o(41674);
      return 0;
    }
    AppMethodBeat.o(41674);
    return diamondStatus;
  }

  public void setDiamondStatus(int diamondStatus) {
    if (PatchDispatcher.dispatch(new Object[]{new Integer(diamondStatus)}, this, false, 2350, 3).isSupported) {
      return;
    }
    AppMethodBeat.i(41675);
    this.diamondStatus = diamondStatus;
    AppMethodBeat.o(41675);
  }

  public double getCashBalance() {
    PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 2350, 4);
    if (result.isSupported) {
      return (Double) result.result;
    }
    AppMethodBeat.i(41676);
    // The null check has to come first: returning a null Double directly would throw a
    // NullPointerException when it is unboxed to double.
    if (cashBalance == null) {
      AppMethodBeat.o(41676);
      return 0.00;
    }
    AppMethodBeat.o(41676);
    return cashBalance;
  }

  public void setCashBalance(double cashBalance) {
    if (PatchDispatcher.dispatch(new Object[]{new Double(cashBalance)}, this, false, 2350, 5).isSupported) {
      return;
    }
    AppMethodBeat.i(41677);
    this.cashBalance = cashBalance;
    AppMethodBeat.o(41677);
  }

  public long getDiamondAmount() {
    PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 2350, 6);
    if (result.isSupported) {
      return (Long) result.result;
    }
    AppMethodBeat.i(41678);
    if (diamondAmount == null) {
      AppMethodBeat.o(41678);
      return 0;
    }
    AppMethodBeat.o(41678);
    return diamondAmount;
  }

  /**
   * Any long is stored as given, including negatives; there is no range check.
   */
  public void setDiamondAmount(long diamondAmount) {
    if (PatchDispatcher.dispatch(new Object[]{new Long(diamondAmount)}, this, false, 2350, 7).isSupported) {
      return;
    }
    AppMethodBeat.i(41679);
    this.diamondAmount = diamondAmount;
    AppMethodBeat.o(41679);
  }

  public long getConsumeDiamond() {
    PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 2350, 8);
    if (result.isSupported) {
      return (Long) result.result;
    }
    AppMethodBeat.i(41680);
    if (consumeDiamond == null) {
      AppMethodBeat.o(41680);
      return 0;
    }
    AppMethodBeat.o(41680);
    return consumeDiamond;
  }

  public void setConsumeDiamond(long consumeDiamond) {
    if (PatchDispatcher.dispatch(new Object[]{new Long(consumeDiamond)}, this, false, 2350, 9).isSupported) {
      return;
    }
    AppMethodBeat.i(41681);
    this.consumeDiamond = consumeDiamond;
    AppMethodBeat.o(41681);
  }
}
