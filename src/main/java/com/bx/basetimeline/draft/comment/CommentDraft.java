/*
 * Serializable record of one unsent comment, holding its text, mentioned friends, optional image
 * and the user, timeline and reply ids it belongs to, stored inside CommentDraftStack as JSON.
 */
package com.bx.basetimeline.draft.comment;

import androidx.annotation.Nullable;

import com.bx.basetimeline.repository.model.MentionFriendItemVO;
import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommentDraft implements Serializable {

    public String uid;
    /**
     * Together with timelineId this is the key drafts are matched by through TextUtils.equals.
     */
    public String replyId;
    public List<MentionFriendItemVO> aiteInfos;
    public String content;
    public String timelineId;
    @Nullable
    public String commentImage;

    /**
     * Every field starts non-null, so a draft with no reply target matches stored drafts whose
     * replyId is also empty, whereas null would match only null.
     */
    public CommentDraft() {
        AppMethodBeat.i(9324);
        this.uid = "";
        this.replyId = "";
        this.aiteInfos = new ArrayList<>();
        this.content = "";
        this.timelineId = "";
        this.commentImage = "";
        AppMethodBeat.o(9324);
    }

    public List<MentionFriendItemVO> getAiteInfos() {
        return aiteInfos;
    }

    public String getCommentImage() {
        return commentImage;
    }

    public String getContent() {
        return content;
    }

    public String getReplyId() {
        return replyId;
    }

    public String getTimelineId() {
        return timelineId;
    }

    public String getUid() {
        return uid;
    }

    public void setAiteInfos(List<MentionFriendItemVO> aiteInfos) {
        this.aiteInfos = aiteInfos;
    }

    public void setCommentImage(String commentImage) {
        this.commentImage = commentImage;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setReplyId(String replyId) {
        this.replyId = replyId;
    }

    public void setTimelineId(String timelineId) {
        this.timelineId = timelineId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
