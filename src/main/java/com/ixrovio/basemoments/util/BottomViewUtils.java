package com.ixrovio.basemoments.util;

import android.view.View;

import com.ixrovio.basemoments.R;
import com.ixrovio.basemoments.data.TutorialDetailDTO;
import com.ixrovio.basemoments.data.response.FunInfo;
import com.ixrovio.lego.iconfont.IconFontDrawableView;
import com.ixrovio.userinfo.provider.LoginManager;

/**
 * The reward, comment and like actions under a moment: their counts, and the like's own state.
 */
public class BottomViewUtils {

    /**
     * Shows the moment's reward, comment and like counts; the like view is selected when the user
     * likes the moment. Any view may be null.
     */
    public static void updateBottomViews(FunInfo funInfo, IconFontDrawableView giftView, IconFontDrawableView commentView, IconFontDrawableView likeView) {
        if (funInfo == null) {
            return;
        }
        if (giftView != null) {
            giftView.setIconFontContent(R.string.basemoments_icon_reward);
            giftView.setContentText(MomentsUtil.Companion.formatCount(funInfo.getRewardCounts()));
        }
        if (commentView != null) {
            commentView.setIconFontContent(R.string.basemoments_icon_comment);
            commentView.setContentText(MomentsUtil.Companion.formatCount(funInfo.getCommentCount()));
        }
        if (likeView != null) {
            likeView.setIconFontContent(funInfo.isHasLike() ? R.string.basemoments_icon_liked : R.string.basemoments_icon_like);
            likeView.setContentText(MomentsUtil.Companion.formatCount(funInfo.getLikes()));
            likeView.setSelected(funInfo.isHasLike());
        }
    }

    /**
     * A tap on the like view: without a login the login screen opens and false is returned;
     * otherwise the moment's like and its count turn over, the view shows them, and true is
     * returned for the request to be sent with the new state.
     */
    public static boolean handleLike(FunInfo funInfo, View view) {
        if (funInfo == null || !LoginManager.checkLogin(null)) {
            return false;
        }
        boolean liked = !funInfo.isHasLike();
        funInfo.setHasLike(liked);
        funInfo.setLikes(Math.max(0, funInfo.getLikes() + (liked ? 1 : -1)));
        if (view instanceof IconFontDrawableView) {
            updateBottomViews(funInfo, null, null, (IconFontDrawableView) view);
        }
        return true;
    }

    /** A tutorial's comment and like actions: the comment label, and the like by the user's like. */
    public static void bind(TutorialDetailDTO tutorial, IconFontDrawableView commentView, IconFontDrawableView likeView) {
        commentView.setIconFontContent(R.string.basemoments_icon_comment);
        commentView.setContentText("评论");
        likeView.setIconFontContent(tutorial.liked ? R.string.basemoments_icon_liked : R.string.basemoments_icon_like);
        likeView.setSelected(tutorial.liked);
    }

    /**
     * A tap on a tutorial's like: without a login the login screen opens and false is returned;
     * otherwise the like turns over, the view shows it, and true is returned for the request.
     */
    public static boolean handleLikeClick(TutorialDetailDTO tutorial, View view) {
        if (!LoginManager.checkLogin(null)) {
            return false;
        }
        tutorial.liked = !tutorial.liked;
        if (view instanceof IconFontDrawableView) {
            IconFontDrawableView likeView = (IconFontDrawableView) view;
            likeView.setIconFontContent(tutorial.liked ? R.string.basemoments_icon_liked : R.string.basemoments_icon_like);
            likeView.setSelected(tutorial.liked);
        }
        return true;
    }
}
