/*
 * When the lucky-coin lookup succeeds, stores the returned info, which may be null, in the shared
 * helper singleton.
 */
package com.bx.im.ui;

import com.bx.baseim.model.gift.BxLuckCoinInfo;
import com.bx.im.gift.base.luckycoin.BxLuckCoinInfoHelper;
import com.elralix.net.lift.ResultSubscriber;

import org.jetbrains.annotations.Nullable;

public class MessageViewModel$22 extends ResultSubscriber<BxLuckCoinInfo> {
   @Override
   public void onSuccesses(@Nullable BxLuckCoinInfo info) {
      super.onSuccesses(info);
      BxLuckCoinInfoHelper.INSTANCE.setLuckyCoinInfo(info);
   }
}
