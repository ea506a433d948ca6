package com.ixrovio.gift.data.model;

/** The answer to a sent gift: the diamonds left in the sender's account. */
public class GiftRewardData {
    private long remainingDiamond;

    public long getRemainingDiamond() {
        return remainingDiamond;
    }
}
