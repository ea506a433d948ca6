package com.ixrovio.gift.data.model;

import java.util.ArrayList;
import java.util.List;

/** The gifts that a module (the reward panel's room or chat) offers. */
public class GiftDataInfo {
    private List<GiftCellData> giftList = new ArrayList<>();

    public List<GiftCellData> getGiftList() {
        return giftList;
    }
}
