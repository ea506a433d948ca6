package com.ixrovio.gift.data.model;

/**
 * One gift of the reward panel: its id, name, image and price in diamonds, and whether it is the
 * panel's selected gift.
 */
public class GiftCellData {
    private int giftId;
    private String giftName;
    private String giftImg;
    private long price;
    private boolean select;

    public int getGiftId() {
        return giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getGiftImg() {
        return giftImg;
    }

    public long getPrice() {
        return price;
    }

    public boolean getSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
