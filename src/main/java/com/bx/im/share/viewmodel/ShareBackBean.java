/*
 * Result of a share attempt, recording the target IShareModel, the sent attachment and a success
 * flag. getNickname reads the target's name. attachment and success are private with getters and
 * setters, while shareUser is a public field.
 */
package com.bx.im.share.viewmodel;

import android.annotation.SuppressLint;

import com.bx.repository.model.share.IShareModel;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.hermes.common.entity.attchment.interfaces.MsgAttachment;

import java.io.Serializable;

public class ShareBackBean implements Serializable {
    private MsgAttachment attachment;
    private boolean success;
    public IShareModel shareUser;

    /**
     * The lint suppression covers this constructor's parameter order.
     */
    @SuppressLint("LambdaLast")
    public ShareBackBean(IShareModel shareUser, MsgAttachment attachment, boolean success) {
        this.attachment = attachment;
        this.success = success;
        this.shareUser = shareUser;
    }

    public MsgAttachment getAttachment() {
        return attachment;
    }

    /**
     * Returns an empty string, not null, when there is no target; otherwise it passes on whatever
     * getNickName returns.
     */
    public String getNickname() {
        AppMethodBeat.i(44291);
        String nick = shareUser == null ? "" : shareUser.getNickName();
        AppMethodBeat.o(44291);
        return nick;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setAttachment(MsgAttachment attachment) {
        this.attachment = attachment;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
