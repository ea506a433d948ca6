/*
 * Request body for creating a draw, extending BxBaseRequest with an award id, an exchange type,
 * custom award text, an award count and a draw timestamp. All five fields are private, have plain
 * getters and setters, and start at 0 or null until set.
 */
package com.bx.basetimeline.repository.model;

import com.bx.core.net.BxBaseRequest;

public class CreateDrawRequest extends BxBaseRequest {

    private long awardId; //奖品id
    private int type; //兑换方式
    private String customAward; //自定义奖品
    private int total; //奖品数目
    /**
     * Stored as a long, with no unit fixed here; it is passed through getters, setters and
     * toString unchanged.
     */
    private long drawTimeStamp;

    @Override
    public String toString() {
        // Builds a one-line debug string of all five fields; customAward is wrapped in single
        // quotes and prints as null when unset.
        return "CreateDrawRequest{" +
                "awardId=" + awardId + ", " +
                "type=" + type + ", " +
                "customAward='" + customAward + "', " +
                "total=" + total + ", " +
                "drawTimeStamp=" + drawTimeStamp +
                "}";
    }

    public long getAwardId() {
        return awardId;
    }

    public String getCustomAward() {
        return customAward;
    }

    public long getDrawTimeStamp() {
        return drawTimeStamp;
    }

    public int getTotal() {
        return total;
    }

    public int getType() {
        return type;
    }

    public void setAwardId(long mAwardId) {
        awardId = mAwardId;
    }

    public void setCustomAward(String mCustomAward) {
        customAward = mCustomAward;
    }

    public void setDrawTimeStamp(long mDrawTimeStamp) {
        drawTimeStamp = mDrawTimeStamp;
    }

    public void setTotal(int mTotal) {
        total = mTotal;
    }

    public void setType(int mType) {
        type = mType;
    }
}
