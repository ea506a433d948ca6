/*
 * Carries a user's diamond and cash balances, along with noble-diamond, renewal, VIP custom room
 * and prompt data, through getters and setters. The cash and diamond-amount fields and their
 * status and consumed counterparts are boxed, so an absent value stays null; their getters return
 * 0 for null. The other fields are primitives that default to 0, or references returned exactly as
 * stored, possibly null.
 */
package com.elralix.model.chatroom.data;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.Serializable;

public class DiamondBalanceBean implements Serializable {

    /**
     * Boxed so that "never set" can be told apart from 0. getCashBalance still reports both as
     * 0.0.
     */
    private Double cashBalance;

    private Integer cashStatus;

    private Long consumeDiamond;

    private Long diamondAmount;

    private String diamondDetailScheme;

    private Integer diamondStatus;

    /**
     * 贵族钻石
     */
    private long nobleDiamond;

    /**
     * 贵族钻石说明弹窗 内容
     */
    private String nobleExplainContent;

    /**
     * 贵族钻石说明弹窗 标题
     */
    private String nobleExplainTitle;


    /**
     * 续费按钮文本
     */
    private String nobleRenewButton;

    /**
     * 续费按钮跳转链接
     */
    private String nobleRenewScheme;

    /**
     * 续费提示文本
     */
    private String nobleRenewTip;

    /**
     * Primitive, so it reads 0 when never set, with no null case.
     */
    private int nobleStatus;

    /**
     * 普通钻石
     */
    private long normalDiamond;

    /**
     * May be null; getPromptInfo returns it unchanged.
     */
    private PromptInfo promptInfo;

    private String uid;

    /**
     * Kept next to uid. Both are stored and returned independently, with no syncing between them.
     */
    @Deprecated
    private String userId;

    /**
     * vip定制聊天室状态
     */
    private int vipCustom;

    /**
     * vip定制聊天室按钮点击跳转链接
     */
    private String vipCustomScheme;

    /**
     * For example, an unset balance returns 0.0 and a stored 12.5 returns 12.5.
     */
    public double getCashBalance() {
        AppMethodBeat.i(34523);
        // The null test must come first. The conditional has a numeric type, so it unboxes
        // cashBalance, which would throw NullPointerException on null.
        double dValue = cashBalance == null ? 0 : cashBalance;
        AppMethodBeat.o(34523);
        return dValue;
    }

    public int getCashStatus() {
        AppMethodBeat.i(34513);
        // Same guard as getCashBalance. An unset status reads as 0.
        int iValue = cashStatus == null ? 0 : cashStatus;
        AppMethodBeat.o(34513);
        return iValue;
    }

    public long getConsumeDiamond() {
        AppMethodBeat.i(34531);
        // The literal 0 widens to long. An unset value returns 0L.
        long lValue = consumeDiamond == null ? 0 : consumeDiamond;
        AppMethodBeat.o(34531);
        return lValue;
    }

    public long getDiamondAmount() {
        AppMethodBeat.i(34526);
        long lValue = diamondAmount == null ? 0 : diamondAmount;
        AppMethodBeat.o(34526);
        return lValue;
    }

    /**
     * Unlike the boxed getters, this returns null when unset rather than a default.
     */
    public String getDiamondDetailScheme() {
        return diamondDetailScheme;
    }

    public int getDiamondStatus() {
        AppMethodBeat.i(34518);
        int iValue = diamondStatus == null ? 0 : diamondStatus;
        AppMethodBeat.o(34518);
        return iValue;
    }

    /**
     * No null handling is needed because the field is a primitive long.
     */
    public long getNobleDiamond() {
        return nobleDiamond;
    }

    public String getNobleExplainContent() {
        return nobleExplainContent;
    }

    public String getNobleExplainTitle() {
        return nobleExplainTitle;
    }

    public String getNobleRenewButton() {
        return nobleRenewButton;
    }

    public String getNobleRenewScheme() {
        return nobleRenewScheme;
    }

    public String getNobleRenewTip() {
        return nobleRenewTip;
    }

    public int getNobleStatus() {
        return nobleStatus;
    }

    public long getNormalDiamond() {
        return normalDiamond;
    }

    public PromptInfo getPromptInfo() {
        return promptInfo;
    }

    public String getUid() {
        return uid;
    }

    @Deprecated
    public String getUserId() {
        return userId;
    }

    public int getVipCustom() {
        return vipCustom;
    }

    public String getVipCustomScheme() {
        return vipCustomScheme;
    }

    /**
     * The setters take primitives, so once a boxed field is set it cannot return to null through
     * them. The value is autoboxed on assignment.
     */
    public void setCashBalance(double cashBalance) {
        AppMethodBeat.i(34524);
        this.cashBalance = cashBalance;
        AppMethodBeat.o(34524);
    }

    public void setCashStatus(int cashStatus) {
        AppMethodBeat.i(34516);
        this.cashStatus = cashStatus;
        AppMethodBeat.o(34516);
    }

    public void setConsumeDiamond(long consumeDiamond) {
        AppMethodBeat.i(34533);
        this.consumeDiamond = consumeDiamond;
        AppMethodBeat.o(34533);
    }

    /**
     * For example, setDiamondAmount(300) stores 300, and getDiamondAmount then returns 300 instead
     * of the 0 it gave while the field was null.
     */
    public void setDiamondAmount(long diamondAmount) {
        AppMethodBeat.i(34528);
        this.diamondAmount = diamondAmount;
        AppMethodBeat.o(34528);
    }

    public void setDiamondDetailScheme(String diamondDetailScheme) {
        this.diamondDetailScheme = diamondDetailScheme;
    }

    public void setDiamondStatus(int diamondStatus) {
        AppMethodBeat.i(34521);
        this.diamondStatus = diamondStatus;
        AppMethodBeat.o(34521);
    }

    public void setNobleDiamond(long nobleDiamond) {
        this.nobleDiamond = nobleDiamond;
    }

    public void setNobleExplainContent(String nobleExplainContent) {
        this.nobleExplainContent = nobleExplainContent;
    }

    public void setNobleExplainTitle(String nobleExplainTitle) {
        this.nobleExplainTitle = nobleExplainTitle;
    }

    public void setNobleRenewButton(String nobleRenewButton) {
        this.nobleRenewButton = nobleRenewButton;
    }

    public void setNobleRenewScheme(String nobleRenewScheme) {
        this.nobleRenewScheme = nobleRenewScheme;
    }

    public void setNobleRenewTip(String nobleRenewTip) {
        this.nobleRenewTip = nobleRenewTip;
    }

    public void setNobleStatus(int nobleStatus) {
        this.nobleStatus = nobleStatus;
    }

    public void setNormalDiamond(long normalDiamond) {
        this.normalDiamond = normalDiamond;
    }

    public void setPromptInfo(PromptInfo promptInfo) {
        this.promptInfo = promptInfo;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Deprecated
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVipCustom(int vipCustom) {
        this.vipCustom = vipCustom;
    }

    public void setVipCustomScheme(String vipCustomScheme) {
        this.vipCustomScheme = vipCustomScheme;
    }
}
