package com.velvatra.pay.api.model;

import java.io.Serializable;

/**
 * The signed-in user's balances as the wallet shows them: diamonds (general and those from the
 * nobility), stars and charm, whether the account holds diamonds only, whether a first recharge
 * is still to come, the pages that explain them, and the notice of merged currencies.
 */
public class AccountBalance implements Serializable {
    private static final long serialVersionUID = 1L;

    private long balanceDiamond;
    private Long balanceDiamondGeneral;
    private Long balanceDiamondNobility;
    private String balanceInstruction;
    private long balanceStar;
    private long diamondAmount;
    private long charmAmount;
    private String starSchemeUrl;
    private String charmSchemeUrl;
    private String vipRechargeLink;
    private boolean firstRecharge;
    private boolean onlyDiamond;
    private boolean showTips;
    private String tipsContent;

    public long getBalanceDiamond() {
        return balanceDiamond;
    }

    public Long getBalanceDiamondGeneral() {
        return balanceDiamondGeneral;
    }

    public Long getBalanceDiamondNobility() {
        return balanceDiamondNobility;
    }

    public String getBalanceInstruction() {
        return balanceInstruction;
    }

    public long getBalanceStar() {
        return balanceStar;
    }

    public long getDiamondAmount() {
        return diamondAmount;
    }

    public long getCharmAmount() {
        return charmAmount;
    }

    public String getStarSchemeUrl() {
        return starSchemeUrl;
    }

    public String getCharmSchemeUrl() {
        return charmSchemeUrl;
    }

    public String getVipRechargeLink() {
        return vipRechargeLink;
    }

    public boolean isFirstRecharge() {
        return firstRecharge;
    }

    /** Whether the account holds diamonds only (no star currency). */
    public boolean onlyDiamond() {
        return onlyDiamond;
    }

    /** Whether the wallet tells the user, once, of the currencies merged into diamonds. */
    public boolean isShowTips() {
        return showTips;
    }

    public String getTipsContent() {
        return tipsContent;
    }
}
