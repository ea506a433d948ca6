package com.ixrovio.wallet.data.response;

import java.io.Serializable;

/**
 * A diamond product of the recharge page: its amount and price as the backend writes them, whether
 * it carries the first-recharge tip, and whether the user has picked it.
 */
public abstract class AbstractDiamondInfo implements Serializable {

    private boolean select;

    public abstract String getAmount();

    public abstract String getPrice();

    public abstract String getProductId();

    public abstract boolean isFirstTips();

    public abstract void setFirstTips(boolean firstTips);

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
