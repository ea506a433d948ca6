/*
 * A FrameLayout that holds two buttons, follow and chat, at a fixed 44dp height unless the parent
 * gives an exact height. A follow state change notifies FollowChangeListener and restyles the
 * follow text. It then either snaps the follow button's LinearLayout params to their final form or
 * animates its width between followedWidth and unfollowedWidth. unfollowedWidth is derived in
 * onSizeChanged, so the animation needs a size pass first. Clicks on either button go to
 * ChatFollowListener, and the nested VerticalCenterSpan draws the chat label at its own size,
 * centred in the line.
 */
package com.bx.bxui.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ReplacementSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bx.bxui.R;
import com.bx.bxui.common.IconfontTextView;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.lux.utils.LuxResourcesKt;
import com.velvatra.lux.utils.LuxScreenUtil;
import com.velvatra.lux.widget.button.LuxButton;

/**
 * 这是由 {@link 关注按钮}，{@link 聊一聊按钮} 组成的关注控件。
 *
 */
public class ChatFollowView extends FrameLayout {

    /**
     * Its layout params are cast to LinearLayout.LayoutParams throughout, so the inflated layout
     * must place this button directly inside a LinearLayout.
     */
    public final LuxButton followItem;
    public final LuxButton chatItem;
    public final float normalTextSize;
    /**
     * Used while the follow button is selected; it defaults to normalTextSize, so the size changes
     * only when the attribute is given.
     */
    public final float selectedTextSize;
    public final int itemMargin;
    /**
     * Fixed follow-button width when followed; 0 collapses the button entirely, and its right
     * margin is dropped as well.
     */
    public int followedWidth;
    /**
     * Set in onSizeChanged to two fifths of the width left after itemMargin, e.g. w=328 and
     * itemMargin=8 give 320/5*2=128; it is 0 until the first size change.
     */
    public int unfollowedWidth;
    //展开动画时长
    public int expendDuration = 300;
    public ChatFollowListener chatFollowListener;
    /**
     * updateFollowState sets this before animating, so animateFollowWidth and getPreFollowWidth
     * read the new state.
     */
    public boolean followed = false;
    public FollowChangeListener followChangeListener;
    //为true时关注状态切换使用宽度动画
    public boolean normalShape = true;

    public ChatFollowView(Context context) {
        this(context, null);
    }

    public ChatFollowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatFollowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Each i call is paired with an o call of the same number, including before the early
        // returns below.
        AppMethodBeat.i(35423);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.R);
        followedWidth = typedArray.getLayoutDimension(R.styleable.T, 0);
        // The default is 16 converted by dpToPx, so it follows the font scale; the other
        // dimensions use dp2px.
        normalTextSize = typedArray.getDimension(R.styleable.V, dpToPx(16));
        selectedTextSize = typedArray.getDimension(R.styleable.U, normalTextSize);
        itemMargin = typedArray.getLayoutDimension(R.styleable.S, LuxScreenUtil.dp2px(8.0F));
        typedArray.recycle();

        //布局渲染
        LayoutInflater.from(context).inflate(R.layout.z, this, true);
        followItem = findViewById(R.id.t);
        chatItem = findViewById(R.id.k);
        followItem.setText("关注");
        followItem.getPaint().setFakeBoldText(true);

        // 设置字体
        Typeface typeface = IconfontTextView.loadTypeface();
        if (typeface != null) {
            chatItem.setTypeface(typeface);
            followItem.setTypeface(typeface);
        }

        // 设置点击事件
        chatItem.setOnClickListener(this::onChatItemClick);
        followItem.setOnClickListener(this::onFollowItemClick);

        // The follow button starts unselected, matching followed=false.
        updateTextStyle(false);

        // 设置文字
        String text = LuxResourcesKt.getString(R.string.a) + " 聊一聊";
        // The chat label is the resource string followed by " 聊一聊"; setStyledText sizes its first
        // character separately.
        setStyledText(chatItem, text);
        chatItem.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
        chatItem.setSelected(false);
        AppMethodBeat.o(35423);
    }

    public final void updateTextStyle(boolean selected) {
        AppMethodBeat.i(35425);
        followItem.setSelected(selected);
        float textSize = selected ? selectedTextSize : normalTextSize;
        followItem.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        AppMethodBeat.o(35425);
    }

    public boolean isFollowed() {
        return followed;
    }

    public LuxButton getChatItem() {
        return chatItem;
    }

    public LuxButton getFollowItem() {
        return followItem;
    }

    /**
     * The listener and the text style update on every call, even when the state is unchanged. The
     * width animates only when animate and normalShape are both true; otherwise it jumps straight
     * to the final layout.
     */
    public void updateFollowState(boolean followed, boolean animate) {
        AppMethodBeat.i(35430);
        this.followed = followed;
        if (followChangeListener != null) {
            followChangeListener.onFollowChanged(followed);
        }
        updateTextStyle(followed);
        if (animate && normalShape) {
            postAnimateWidth();
        } else {
            updateFollowLayout(followed);
        }
        AppMethodBeat.o(35430);
    }

    public final void postAnimateWidth() {
        AppMethodBeat.i(35431);
        // Deferred onto the chat button's message queue instead of running inside the caller.
        chatItem.post(this::animateFollowWidth);
        AppMethodBeat.o(35431);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        AppMethodBeat.i(35433);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        // Any height mode other than EXACTLY is replaced with an exact 44dp; exact heights pass
        // through unchanged.
        if (modeHeight != MeasureSpec.EXACTLY) {
            // 高度定义为44dp
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(LuxScreenUtil.dp2px(44.0F), MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
        AppMethodBeat.o(35433);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        AppMethodBeat.i(35434);
        super.onSizeChanged(w, h, oldw, oldh);
        unfollowedWidth = (int) ((w - itemMargin) / 5f * 2);
        AppMethodBeat.o(35434);
    }

    private void animateFollowWidth() {
        AppMethodBeat.i(35436);
        // The start width comes from the current params; the end width comes from the new state.
        int fromValue = getPreFollowWidth();
        int toValue = followed ? followedWidth : unfollowedWidth;
        // When both ends are 0, the button collapses at once with no margin and no animator is
        // started.
        if (fromValue == 0 && toValue == 0) {
            setItemLayout(followItem, 0, 0);
            AppMethodBeat.o(35436);
            return;
        }
        // The animator yields only a 0..1 fraction; updateAnimatedWidth maps it to pixels.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1).setDuration(expendDuration);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.addUpdateListener(animation -> updateAnimatedWidth(fromValue, toValue, animation));
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                AppMethodBeat.i(35418);
                // Both buttons ignore clicks while the width is moving; onAnimationEnd turns
                // clicks back on.
                chatItem.setClickable(false);
                followItem.setClickable(false);
                AppMethodBeat.o(35418);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                AppMethodBeat.i(35419);
                chatItem.setClickable(true);
                followItem.setClickable(true);
                AppMethodBeat.o(35419);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        valueAnimator.start();
        AppMethodBeat.o(35436);
    }

    private int getPreFollowWidth() {
        AppMethodBeat.i(35432);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) followItem.getLayoutParams();
        int preWidth = 0;
        // 当weight为2的时候，不限定宽度，实际宽度为 (totalWidth - margin) / 5 * 2;
        if (params.weight == 2) {
            preWidth = followed ? unfollowedWidth : followedWidth;
        } else {
            preWidth = followItem.getLayoutParams().width;
        }
        AppMethodBeat.o(35432);
        return preWidth;
    }

    public final void setStyledText(LuxButton btn, String text) {
        AppMethodBeat.i(35424);
        SpannableString ss = new SpannableString(text);
        // The first character gets an absolute 20dp size; the remainder is drawn by
        // VerticalCenterSpan at 16dp and made bold.
        ss.setSpan(new AbsoluteSizeSpan(20, true), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(new VerticalCenterSpan(LuxScreenUtil.dp2px(16.0F)), 1, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(new StyleSpan(Typeface.BOLD), 1, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        btn.setText(ss);
        AppMethodBeat.o(35424);
    }

    public final void updateFollowLayout(boolean followed) {
        AppMethodBeat.i(35426);
        if (this.followItem == null) {
            AppMethodBeat.o(35426);
            return;
        }
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.followItem.getLayoutParams();
        if (followed) {
            params.width = followedWidth;
            // A followed width of 0 also drops the margin, so no gap is left beside the hidden
            // button.
            params.rightMargin = params.width == 0 ? 0 : itemMargin;
            params.weight = 0f;
        } else {
            params.width = 0;
            params.rightMargin = itemMargin;
            // Unfollowed uses width 0 with weight 2, letting the LinearLayout size the button from
            // its weight.
            params.weight = 2f;
        }
        this.followItem.setLayoutParams(params);
        AppMethodBeat.o(35426);
    }

    public final void setItemLayout(View view, int width, int margin) {
        AppMethodBeat.i(35427);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        params.width = width;
        params.rightMargin = margin;
        // Weight is forced to 0 so the explicit width takes effect; the button keeps this fixed
        // form until updateFollowLayout restores weight 2.
        params.weight = 0;
        view.setLayoutParams(params);
        AppMethodBeat.o(35427);
    }

    private void updateAnimatedWidth(int from, int to, ValueAnimator animation) {
        AppMethodBeat.i(35437);
        float fraction = (float) animation.getAnimatedValue();
        // Linear in the eased fraction, e.g. from 128 to 60 at fraction 0.5 gives 128 + 0.5*(-68)
        // = 94.
        float deltaWidth = fraction * (to - from);
        int margin = itemMargin;
        // With followedWidth 0 the followed button vanishes, so its margin fades too: itemMargin
        // to 0 when following, 0 to itemMargin when unfollowing, e.g. 8 at fraction 0.25 while
        // following gives 6.
        if (followedWidth == 0) {
            margin = (int) (followed ? itemMargin * (1f - fraction) : itemMargin * fraction);
        }
        setItemLayout(followItem, (int) (from + deltaWidth), margin);
        AppMethodBeat.o(35437);
    }

    //region 动作

    private void onFollowItemClick(View v) {
        AppMethodBeat.i(35438);
        if (chatFollowListener != null) {
            chatFollowListener.onFollowClick();
        }
        AppMethodBeat.o(35438);
    }

    private void onChatItemClick(View v) {
        AppMethodBeat.i(35439);
        if (chatFollowListener != null) {
            chatFollowListener.onChatClick();
        }
        AppMethodBeat.o(35439);
    }

    //endregion

    public int dpToPx(float dp) {
        AppMethodBeat.i(35435);
        // Uses scaledDensity, so the result follows the user's font scale, and +0.5 rounds it,
        // e.g. 16 at 2.75 gives 44.5, which becomes 44.
        float scale = getContext().getResources().getDisplayMetrics().scaledDensity;
        int result = (int) (dp * scale + 0.5f);
        AppMethodBeat.o(35435);
        return result;
    }

    //region 暴露接口

    public void setChatFollowListener(ChatFollowListener chatFollowListener) {
        this.chatFollowListener = chatFollowListener;
    }

    public void setExpendDuration(int duration) {
        // Zero or negative durations are ignored and the previous value is kept.
        if (duration <= 0) return;
        expendDuration = duration;
    }

    public void setFollowed(boolean followed) {
        AppMethodBeat.i(35429);
        // Always applies the state without animation.
        updateFollowState(followed, false);
        AppMethodBeat.o(35429);
    }

    public void setFollowedWidth(int width) {
        AppMethodBeat.i(35428);
        followedWidth = width;
        // Re-applies the static layout at once; while unfollowed only the weight form is set, so
        // the new width appears on the next follow.
        updateFollowLayout(followed);
        AppMethodBeat.o(35428);
    }

    public void setNormalShape(boolean normalShape) {
        this.normalShape = normalShape;
    }

    public void setOnFollowChangedListener(FollowChangeListener listener) {
        this.followChangeListener = listener;
    }

    public interface ChatFollowListener {

        void onChatClick();

        void onFollowClick();

    }
    //endregion

    public interface FollowChangeListener {

        void onFollowChanged(boolean followed);

    }

    /**
     * Draws its range with its own text size, centred vertically in the line box.
     */
    public static class VerticalCenterSpan extends ReplacementSpan {
        public final float textSize;

        public VerticalCenterSpan(float textSize) {
            this.textSize = textSize;
        }

        public final TextPaint createTextPaint(Paint orgPaint) {
            AppMethodBeat.i(35422);
            // Works on a copy, so the size change does not leak into the shared paint, while other
            // settings such as the typeface carry over.
            TextPaint paint = new TextPaint(orgPaint);
            paint.setTextSize(textSize);
            AppMethodBeat.o(35422);
            return paint;
        }

        @Override
        public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
            AppMethodBeat.i(35420);
            CharSequence subSequence = text.subSequence(start, end);
            TextPaint textPaint = createTextPaint(paint);
            int measureText = (int) textPaint.measureText(subSequence.toString());
            AppMethodBeat.o(35420);
            return measureText;
        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
            AppMethodBeat.i(35421);
            CharSequence subSequence = text.subSequence(start, end);
            TextPaint paintCopy = createTextPaint(paint);
            Paint.FontMetricsInt fm = paintCopy.getFontMetricsInt();
            // This reduces to (top+bottom)/2 - (ascent+descent)/2, which puts the glyph centre on
            // the line centre. For example, top 0, bottom 60, ascent -40 and descent 10 give 45,
            // and 45 + (-40+10)/2 = 30.
            int offset = y - ((fm.descent + y + y + fm.ascent) / 2 - (bottom + top) / 2);
            canvas.drawText(subSequence.toString(), x, offset, paintCopy);
            AppMethodBeat.o(35421);
        }

    }

}
