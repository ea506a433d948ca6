package com.bx.h5.model;

import java.io.Serializable;

/**
 * The result of a gift sent from an H5 page: the gift's name and the sender's balances after it.
 */
public class SendGiftResultBean implements Serializable {
    public String giftName;
    public String diamondAmount;
    public String balanceAmount;
}
