/*
 * Holds everything a payment request needs: the channel code, one prepay payload per kind of
 * channel, and the identifiers used later to check the result. Callers fill a Builder through
 * chained setters, and build passes it to the constructor, which copies each field once; after
 * that the model's own setters change it independently. PayUtil.startPolling reads isOrder to
 * choose between querying by payId or by orderNo and payNo.
 */
package com.elralix.pay.entity;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.Serializable;

/**
 * Because the class is Serializable, any non-null payload it references must be serializable too,
 * or writing the model throws NotSerializableException.
 */
public class PayRequestModel implements Serializable {
    private String payChannel;
    private String alipayPrepay;
    private WxPackage weixinPrepay;
    private UnionPayItem unionPrepay;
    public String orderNo;
    public String payNo;
    /**
     * True sends polling to the pay query keyed by payId; false sends it to the recharge query
     * keyed by orderNo and payNo.
     */
    public boolean isOrder;
    private QQWalletPayItem qqWalletPayItem;
    /**
     * Set only through the Builder or by writing the public field, since the model has no setter
     * for it.
     */
    public String payId;

    /**
     * The model and the Builder end up sharing the same payload objects, but later assignments on
     * the Builder do not reach a model that is already built.
     */
    public PayRequestModel(Builder builder) {
        AppMethodBeat.i(563);
        this.payChannel = builder.payChannel;
        this.alipayPrepay = builder.alipayPrepay;
        this.weixinPrepay = builder.weixinPrepay;
        this.unionPrepay = builder.unionPrepay;
        this.orderNo = builder.orderNo;
        this.payNo = builder.payNo;
        this.isOrder = builder.isOrder;
        this.qqWalletPayItem = builder.qQWalletPayItem;
        this.payId = builder.payId;
        AppMethodBeat.o(563);
    }

    public String getAlipayPrepay() {
        return alipayPrepay;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getPayChannel() {
        return payChannel;
    }

    public String getPayNo() {
        return payNo;
    }

    public QQWalletPayItem getQqWalletPayItem() {
        return qqWalletPayItem;
    }

    public UnionPayItem getUnionPrepay() {
        return unionPrepay;
    }

    public WxPackage getWeixinPrepay() {
        return weixinPrepay;
    }

    public boolean isOrder() {
        return isOrder;
    }

    public void setAlipayPrepay(String alipayPrepay) {
        this.alipayPrepay = alipayPrepay;
    }

    public void setOrder(boolean order) {
        isOrder = order;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    public void setPayNo(String payNo) {
        this.payNo = payNo;
    }

    public void setQqWalletPayItem(QQWalletPayItem qqWalletPayItem) {
        this.qqWalletPayItem = qqWalletPayItem;
    }

    public void setUnionPrepay(UnionPayItem unionPrepay) {
        this.unionPrepay = unionPrepay;
    }

    public void setWeixinPrepay(WxPackage weixinPrepay) {
        this.weixinPrepay = weixinPrepay;
    }

    public static class Builder {

        private String payChannel;
        private String alipayPrepay;
        private WxPackage weixinPrepay;
        private UnionPayItem unionPrepay;
        private String orderNo;
        private String payNo;
        private boolean isOrder;
        /**
         * Copied into the model's qqWalletPayItem field despite the different spelling.
         */
        private QQWalletPayItem qQWalletPayItem;

        public String payId;

        /**
         * Each call creates a new model from the Builder's current values, so one Builder can
         * yield several models.
         */
        public PayRequestModel build() {
            AppMethodBeat.i(532);
            PayRequestModel payRequestModel = new PayRequestModel(this);
            AppMethodBeat.o(532);
            return payRequestModel;
        }

        public boolean isOrder() {
            return isOrder;
        }

        public Builder setAlipayPrepay(String alipayPrepay) {
            this.alipayPrepay = alipayPrepay;
            return this;
        }

        public Builder setOrder(boolean isOrder) {
            this.isOrder = isOrder;
            return this;
        }

        public Builder setOrderNo(String orderNo) {
            this.orderNo = orderNo;
            return this;
        }

        public Builder setPayChannel(String payChannel) {
            this.payChannel = payChannel;
            return this;
        }

        public Builder setPayId(String payId) {
            this.payId = payId;
            return this;
        }

        public Builder setPayNo(String payNo) {
            this.payNo = payNo;
            return this;
        }

        public Builder setQQWalletPayItem(QQWalletPayItem qQWalletPayItem) {
            this.qQWalletPayItem = qQWalletPayItem;
            return this;
        }

        public Builder setUnionPrepay(UnionPayItem unionPayItem) {
            this.unionPrepay = unionPayItem;
            return this;
        }

        public Builder setWeixinPrepay(WxPackage wxPackage) {
            this.weixinPrepay = wxPackage;
            return this;
        }
    }
}
