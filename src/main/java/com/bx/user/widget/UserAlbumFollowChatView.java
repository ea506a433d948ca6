/*
 * Pair of follow and chat buttons for an album page. Each constructor computes a half-screen
 * button width and inflates the layout through initView; updateState then sets follow text, color,
 * widths and margins, optionally animating the change with ChangeBounds while both buttons are
 * unclickable. Clicks go to OnItemClickListener, the follow click carrying the stored isFollowed
 * value so the caller decides what to do and calls updateState again.
 */
package com.bx.user.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.transition.ChangeBounds;
import androidx.transition.Transition;
import androidx.transition.TransitionListenerAdapter;
import androidx.transition.TransitionManager;

import com.bx.bxui.common.IconfontTextView;
import com.bx.bxui.widget.ChatFollowView;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.bx.user.R;
import com.velvatra.lux.utils.LuxResourcesKt;
import com.velvatra.lux.utils.LuxScreenUtil;
import com.velvatra.lux.widget.button.LuxButton;

/**
 * <p>
 * 相册关注私信按钮
 */
public class UserAlbumFollowChatView extends FrameLayout {
    public LuxButton followButton;
    public LuxButton chatButton;
    public LinearLayout buttonContainer;
    /**
     * Set only by updateState and read by onFollowClick, so it reflects the last state passed in.
     */
    public boolean isFollowed;
    /**
     * Half of the screen width after 43dp is taken off; on a 1080px screen at density 3 that is
     * (1080 - 129) / 2 = 475px, with integer division dropping any remainder.
     */
    public final int buttonWidth;

    public OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void onFollow(boolean isFollowed);

        void onChat();
    }

    public UserAlbumFollowChatView(@NonNull Context context) {
        super(context);
        AppMethodBeat.i(8816);
        buttonWidth = (LuxScreenUtil.getScreenWidth() - LuxScreenUtil.dp2px(43.0F)) / 2;
        initView(context);
        AppMethodBeat.o(8816);
    }

    public UserAlbumFollowChatView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(8817);
        buttonWidth = (LuxScreenUtil.getScreenWidth() - LuxScreenUtil.dp2px(43.0F)) / 2;
        initView(context);
        AppMethodBeat.o(8817);
    }

    public UserAlbumFollowChatView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(8818);
        buttonWidth = (LuxScreenUtil.getScreenWidth() - LuxScreenUtil.dp2px(43.0F)) / 2;
        initView(context);
        AppMethodBeat.o(8818);
    }

    /**
     * Static accessors the anonymous transition listener in updateState uses to reach this view's
     * buttons.
     */
    public static LuxButton getFollowButton(UserAlbumFollowChatView view) {
        return view.followButton;
    }

    public static LuxButton getChatButton(UserAlbumFollowChatView view) {
        return view.chatButton;
    }

    public final void initView(Context context) {
        AppMethodBeat.i(8819);
        LayoutInflater.from(context).inflate(R.layout.user_view_album_follow_chat, this, true);
        followButton = findViewById(R.id.btn_follow);
        chatButton = findViewById(R.id.btn_chat);
        buttonContainer = findViewById(R.id.ll_buttons);
        // The icon font is applied only if it loads; on null the buttons keep their default
        // typeface.
        Typeface typeface = IconfontTextView.loadTypeface();
        if (typeface != null) {
            followButton.setTypeface(typeface);
            chatButton.setTypeface(typeface);
        }

        // The text is an icon string followed by a label; setButtonText styles the first character
        // apart from the rest.
        setButtonText(chatButton, LuxResourcesKt.getString(R.string.user_icon_chat) + " 聊天");

        // On Android, setting even a null click listener makes the container clickable, so taps
        // between the buttons stop there.
        buttonContainer.setOnClickListener(null);
        followButton.setOnClickListener(view -> onFollowClick(view));
        chatButton.setOnClickListener(view -> onChatClick(view));
        AppMethodBeat.o(8819);
    }

    public void updateState(boolean isFollow, boolean updateLayoutSize, boolean updateAnim) {
        AppMethodBeat.i(8822);
        isFollowed = isFollow;
        followButton.setTextColor(LuxResourcesKt.getColor(isFollow ? R.color.user_followed_text : R.color.user_follow_text));

        // The transition must begin before the sizes change, because beginDelayedTransition
        // records the current bounds and animates the changes made after it.
        if (updateAnim) {
            Transition transition = new ChangeBounds();
            transition.addListener(new TransitionListenerAdapter() {
                @Override
                public void onTransitionStart(@NonNull Transition transition) {
                    AppMethodBeat.i(8813);
                    super.onTransitionStart(transition);
                    getFollowButton(UserAlbumFollowChatView.this).setClickable(false);
                    getChatButton(UserAlbumFollowChatView.this).setClickable(false);
                    AppMethodBeat.o(8813);
                }

                @Override
                public void onTransitionEnd(@NonNull Transition transition) {
                    AppMethodBeat.i(8814);
                    super.onTransitionEnd(transition);
                    getFollowButton(UserAlbumFollowChatView.this).setClickable(true);
                    getChatButton(UserAlbumFollowChatView.this).setClickable(true);
                    AppMethodBeat.o(8814);
                }

                @Override
                public void onTransitionCancel(@NonNull Transition transition) {
                    AppMethodBeat.i(8815);
                    super.onTransitionCancel(transition);
                    // A cancelled transition goes through onTransitionEnd so both buttons become
                    // clickable again.
                    onTransitionEnd(transition);
                    AppMethodBeat.o(8815);
                }
            });

            TransitionManager.beginDelayedTransition(buttonContainer, transition);
        }

        if (isFollow) {
            // Followed with updateLayoutSize: the follow text is cleared and both buttons get
            // width 0 and no left margin.
            if (updateLayoutSize) {
                followButton.setText("");
                setLayoutSize(followButton, 0, 0);
                setLayoutSize(chatButton, 0, 0);
            } else {
                // Followed without updateLayoutSize: plain resource text with no icon spans, a
                // fixed 91dp follow button and an 11dp gap before chat.
                followButton.setText(R.string.user_followed);
                setLayoutSize(followButton, LuxScreenUtil.dp2px(91.0F), 0);
                setLayoutSize(chatButton, 0, LuxScreenUtil.dp2px(11.0F));
            }
        } else {

            // Not followed: icon plus label text, the computed half-screen width and the same 11dp
            // gap.
            setButtonText(followButton, LuxResourcesKt.getString(R.string.user_icon_follow) + " 关注");
            setLayoutSize(followButton, buttonWidth, 0);
            setLayoutSize(chatButton, 0, LuxScreenUtil.dp2px(11.0F));
        }
        AppMethodBeat.o(8822);
    }


    public final void setLayoutSize(View view, int width, int leftMargin) {
        AppMethodBeat.i(8824);
        // The cast requires the parent to supply MarginLayoutParams, else ClassCastException;
        // setLayoutParams reapplies them so the change is laid out.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        layoutParams.width = width;
        layoutParams.leftMargin = leftMargin;
        view.setLayoutParams(layoutParams);
        AppMethodBeat.o(8824);
    }

    public final void setButtonText(LuxButton button, String text) {
        AppMethodBeat.i(8820);
        // 动态设置按钮图标和文字大小
        Spannable span = new SpannableString(text);
        // Character 0 is sized 20dp; characters 1 to the end are centered at 16dp and bold. With a
        // one-character icon plus " 关注" (length 4), the icon is 0..1 and the label 1..4; empty
        // text makes setSpan throw.
        span.setSpan(new AbsoluteSizeSpan(20, true), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        span.setSpan(new ChatFollowView.VerticalCenterSpan(LuxScreenUtil.dp2px(16.0F)), 1, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        span.setSpan(new StyleSpan(Typeface.BOLD), 1, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        button.setText(span);
        AppMethodBeat.o(8820);
    }

    private void onChatClick(View view) {
        AppMethodBeat.i(8827);
        if (itemClickListener != null) {
            itemClickListener.onChat();
        }
        AppMethodBeat.o(8827);
    }

    private void onFollowClick(View view) {
        AppMethodBeat.i(8829);
        if (itemClickListener != null) {
            // Passes the state from before the click; the view does not change its own state, so
            // the caller must call updateState.
            itemClickListener.onFollow(isFollowed);
        }
        AppMethodBeat.o(8829);
    }

    /**
     * Null is allowed; both click handlers then do nothing.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }
}
