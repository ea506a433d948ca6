/*
 * Diamond product entry that supplies AbstractDiamondInfo's getters from its own fields; only the
 * first-tips flag has a setter.
 */
package com.ixrovio.wallet.data.response;

public class DiamondInfo extends AbstractDiamondInfo {
    /**
     * Amount and price are kept as strings and returned without formatting.
     */
    private String  amount;
    private String price;
    private String productId;
    private boolean firstTips;

    @Override
    public String getAmount() {
        return amount;
    }

    @Override
    public String getPrice() {
        return price;
    }

    @Override
    public String getProductId() {
        return productId;
    }

    @Override
    public boolean isFirstTips() {
        return firstTips;
    }

    @Override
    public void setFirstTips(boolean firstTips) {
        this.firstTips = firstTips;
    }
}
