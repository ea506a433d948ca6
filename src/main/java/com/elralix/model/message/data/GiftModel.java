/*
 * Serializable bean whose gift id, image and price are all plain strings, plus an isSelected flag
 * that starts false.
 */
package com.elralix.model.message.data;

import java.io.Serializable;

public class GiftModel implements Serializable {
    /**
     * 礼物id
     */
    public String giftId;
    /**
     * 礼物图标
     */
    public String giftImg;
    /**
     * 礼物价格
     */
    public String giftPrice;
    public boolean isSelected;
}
