/*
 * Reply record extending ReplyInfoVO with an audio URL and an attached comment gift, read and
 * written through plain getters and setters that do no validation.
 */
package com.elralix.model.home.data;

import java.io.Serializable;

public class WantReplyVO extends ReplyInfoVO implements Serializable {


    private String audioUrl;
    private CommentGiftVO giftVO;

    public String getAudioUrl() {
        return audioUrl;
    }

    public CommentGiftVO getGiftVO() {
        return giftVO;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public void setGiftVO(CommentGiftVO giftVO) {
        this.giftVO = giftVO;
    }
}
