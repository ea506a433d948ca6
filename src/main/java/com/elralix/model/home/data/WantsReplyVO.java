/*
 * Reply record extending ReplyInfoVO with anonymous and reward values held as ints, an audio URL
 * and an avatar scheme, all set and read through plain accessors that do no checks.
 */
package com.elralix.model.home.data;

import java.io.Serializable;

public class WantsReplyVO extends ReplyInfoVO implements Serializable {
    /**
     * Both int fields stay 0 until a setter or deserialization assigns them.
     */
    private int anonymous;
    private int rewardContent;
    private String audioUrl;
    private String avatarScheme;

    public int getAnonymous() {
        return anonymous;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public String getAvatarScheme() {
        return avatarScheme;
    }

    public int getRewardContent() {
        return rewardContent;
    }

    public void setAnonymous(int anonymous) {
        this.anonymous = anonymous;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public void setAvatarScheme(String avatarScheme) {
        this.avatarScheme = avatarScheme;
    }

    public void setRewardContent(int rewardContent) {
        this.rewardContent = rewardContent;
    }
}
