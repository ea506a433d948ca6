/*
 * Extends GiftVO with a congratulation text, a success message and an int reward gift result, all
 * read and written through plain getters and setters, plus a public backgroundImg field with no
 * accessor.
 */
package com.elralix.model.home.data;

import java.io.Serializable;

public class CommentGiftVO extends GiftVO implements Serializable {

    private String congratulation;
    private String successMsg;
    private int rewardGiftResult;
    public String backgroundImg;


    public String getCongratulation() {
        return congratulation;
    }

    public int getRewardGiftResult() {
        return rewardGiftResult;
    }

    public String getSuccessMsg() {
        return successMsg;
    }

    public void setCongratulation(String congratulation) {
        this.congratulation = congratulation;
    }

    public void setRewardGiftResult(int rewardGiftResult) {
        this.rewardGiftResult = rewardGiftResult;
    }

    public void setSuccessMsg(String successMsg) {
        this.successMsg = successMsg;
    }
}
