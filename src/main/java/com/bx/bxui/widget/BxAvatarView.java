/*
 * Lays out a round-cornered avatar image in a ConstraintLayout with optional overlays: a ring
 * image 1.6 times the avatar size centered over it, a status icon and an online point pinned to
 * the avatar's edge. The constructor reads attributes, updateSizes turns sizeDp into pixel sizes,
 * and initAvatarView adds the avatar first and then each enabled overlay. Overlays not built at
 * that point are added on demand by the load and set methods. Showing the status icon hides the
 * online point, and setOnlineState hides the status icon.
 */
package com.bx.bxui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.CheckResult;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;

import com.bx.bxui.R;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.ui.widget.yppmageview.YppImageView;
import com.velvatra.lux.utils.LuxScreenUtil;
import com.velvatra.lux.widget.LuxOnlinePoint;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * 头像控件，可附带头像边框、状态ICON和在线标识。
 */

public class BxAvatarView extends ConstraintLayout {

    /**
     * 头像尺寸
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SizeType {
    }

    /**
     * 在线状态
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface StatusType {
    }

    public int placeholderRes = R.drawable.s;// 默认头像

    public YppImageView avatarView; // 头像控件
    public YppImageView ringView; // 头像的边框装饰图片
    public YppImageView statusIconView; // 状态ICON
    /**
     * Value 1 places a square badge at the avatar's bottom-end corner. Any other value gives a
     * 14dp-tall bar centered across the avatar's bottom edge.
     */
    public int statusIconType; // 指定状态ICON的显示方式
    public LuxOnlinePoint onlinePoint;// 表示正式在线与否的状态View
    /**
     * Set by updateSizes from sizeDp, and applied as right and bottom margin only when
     * offsetOnlinePoint is true.
     */
    public int onlinePointMargin;
    public boolean offsetOnlinePoint; // 在线标识是否需要右下边距

    public boolean transitionEnabled;// 是否需要加载的Transition动画
    public int transitionDuration;// Transition动画的时长

    /**
     * 各项尺寸的计算都根据avatarSize来
     */
    public int sizeDp; // avatar的大小
    public float avatarSizePx; // 头像宽高
    public float ringSizePx;// 头像边框尺寸
    public float onlinePointSize; // 在线标识尺寸(宽高)
    public float avatarRadius; // 头像的圆角大小
    public float borderWidth; // 头像的边框尺寸
    public int borderColor;// 头像边框的颜色
    public boolean hasRing; // 是否包含头像边框
    public boolean hasStatusIcon; // 是否显示状态ICON
    public boolean hasOnlinePoint; // 是否包含表示在线与否的标识
    public boolean smallSize; // status图标是否使用小尺寸

    public BxAvatarView(Context context) {
        this(context, null);
    }

    public BxAvatarView(Context context, int sizeDp, boolean hasRing, boolean hasStatusIcon, boolean hasOnlinePoint) {
        this(context);
        this.sizeDp = sizeDp;
        this.hasRing = hasRing;
        this.hasStatusIcon = hasStatusIcon;
        this.hasOnlinePoint = hasOnlinePoint;
    }

    public BxAvatarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * hasRing is set before reading attributes because readAttributes uses the current field value
     * as the default, so the ring shows unless the attribute turns it off. Attributes must be read
     * before initAvatarView, which sizes its children from the pixel values computed there.
     */
    public BxAvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(35087);
        hasRing = true;
        readAttributes(context, attrs);
        initAvatarView(context);
        AppMethodBeat.o(35087);
    }

    /**
     * add ring view
     */
    public final void addRingView() {
        AppMethodBeat.i(35096);
        // Sized 1.6 times the avatar and centered on the parent by all four edges, so it extends
        // past the avatar on every side.
        LayoutParams ringViewLayoutParams = new LayoutParams((int) ringSizePx, (int) ringSizePx);
        ringViewLayoutParams.startToStart = ConstraintSet.PARENT_ID;
        ringViewLayoutParams.topToTop = ConstraintSet.PARENT_ID;
        ringViewLayoutParams.bottomToBottom = ConstraintSet.PARENT_ID;
        ringViewLayoutParams.endToEnd = ConstraintSet.PARENT_ID;
        ringView = new YppImageView(getContext());
        ringView.setPreferArgb8888();
        ringView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ringView.setLayoutParams(ringViewLayoutParams);
        // With the avatar as child 0, this keeps the ring directly above the avatar in drawing
        // order. During init only the avatar exists, so the ring is appended. When loadRing adds
        // it later, it goes to index 1, below any existing status icon or online point.
        if (getChildCount() > 1) {
            addView(ringView, 1);
        } else {
            addView(ringView);
        }

        // Whenever a ring exists the padding is cleared; the status-icon path adds padding only
        // when there is no ring.
        setPadding(0, 0, 0, 0);
        AppMethodBeat.o(35096);
    }

    /**
     * add online point
     */
    public final void addOnlinePointView() {
        AppMethodBeat.i(35094);
        // Pinned to the avatar's bottom-end corner through the avatar's id, so avatarView must
        // already exist. The margins pull it inward only when offsetOnlinePoint is true. For
        // example, sizeDp 40 gives an 8dp point with a 2dp margin.
        LayoutParams onlineViewLayoutParams = new LayoutParams((int) onlinePointSize, (int) onlinePointSize);
        onlineViewLayoutParams.bottomToBottom = avatarView.getId();
        onlineViewLayoutParams.endToEnd = avatarView.getId();
        onlineViewLayoutParams.rightMargin = offsetOnlinePoint ? onlinePointMargin : 0;
        onlineViewLayoutParams.bottomMargin = offsetOnlinePoint ? onlinePointMargin : 0;
        onlinePoint = new LuxOnlinePoint(getContext());
        onlinePoint.setBorderEnabled(false);
        onlinePoint.setLayoutParams(onlineViewLayoutParams);
        addView(onlinePoint);

        if (ringView != null) {
            setPadding(0, 0, 0, 0);
        }
        AppMethodBeat.o(35094);
    }

    /**
     * add status icon view
     */
    public final void addStatusIconView() {
        AppMethodBeat.i(35097);
        // Type 1 is a square badge at the avatar's bottom-end corner, round(sizeDp * 0.36) dp
        // wide; sizeDp 40 gives 14dp.
        if (statusIconType == 1) {
            int width = (int) LuxScreenUtil.dp2px(getRBStatusIconSize());
            LayoutParams statusIconViewLayoutParams = new LayoutParams(width, width);
            statusIconViewLayoutParams.bottomToBottom = avatarView.getId();
            statusIconViewLayoutParams.endToEnd = avatarView.getId();

            statusIconView = new YppImageView(getContext());
            statusIconView.setScaleType(ImageView.ScaleType.FIT_XY);
            statusIconView.setLayoutParams(statusIconViewLayoutParams);

            setPadding(0, 0, 0, 0);
        } else {
            // Any other type is a bar 36dp wide when small or 46dp otherwise, 14dp tall, centered
            // horizontally with its bottom on the avatar's bottom.
            int width = (int) calcIconWidth(smallSize);
            int height = (int) LuxScreenUtil.dp2px(14);

            LayoutParams statusIconViewLayoutParams = new LayoutParams(width, height);
            statusIconViewLayoutParams.startToStart = ConstraintSet.PARENT_ID;
            statusIconViewLayoutParams.endToEnd = ConstraintSet.PARENT_ID;
            statusIconViewLayoutParams.bottomToBottom = avatarView.getId();
            statusIconView = new YppImageView(getContext());
            statusIconView.setScaleType(ImageView.ScaleType.FIT_XY);
            statusIconView.setLayoutParams(statusIconViewLayoutParams);
            // Shifting the bar down by half its height makes it straddle the avatar's bottom edge.
            statusIconView.setTranslationY((int) (height / 2.0f));

            // Without a ring, top and bottom padding grow to at least half the bar height, which
            // reserves room for the shifted bar.
            if (ringView == null) {
                setPadding(getPaddingLeft(), Math.max(getPaddingTop(), (int) (height / 2.0f)),
                        getPaddingRight(), Math.max(getPaddingBottom(), (int) (height / 2.0f)));
            } else {
                setPadding(0, 0, 0, 0);
            }
        }
        addView(statusIconView);
        AppMethodBeat.o(35097);
    }

    /**
     * sizeDp and the three has-flags default to their current field values, so values preset in
     * the constructor survive when an attribute is absent. borderColor stores a resource id,
     * defaulting to R.color.k, not a resolved color. updateSizes runs last so the pixel sizes
     * match the sizeDp just read.
     */
    public final void readAttributes(Context context, AttributeSet attrs) {
        AppMethodBeat.i(35090);
        // read attributes
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.a);
        sizeDp = ta.getInt(R.styleable.i, sizeDp);
        borderWidth = ta.getDimension(R.styleable.l, 0);
        borderColor = ta.getResourceId(R.styleable.k, R.color.k);
        hasOnlinePoint = ta.getBoolean(R.styleable.g, hasOnlinePoint);
        hasStatusIcon = ta.getBoolean(R.styleable.h, hasStatusIcon);
        onlineStatus = ta.getInt(R.styleable.e, 0);
        hasRing = ta.getBoolean(R.styleable.f, hasRing);
        transitionEnabled = ta.getBoolean(R.styleable.d, true);
        transitionDuration = ta.getInt(R.styleable.b, 500);
        smallSize = ta.getBoolean(R.styleable.j, false);
        offsetOnlinePoint = ta.getBoolean(R.styleable.c, false);
        ta.recycle();
        updateSizes();
        AppMethodBeat.o(35090);
    }

    /**
     * Requires updateSizes to have run, because the avatar is sized from avatarSizePx. Children
     * are added in drawing order: avatar, ring, status icon, then online point.
     */
    public final void initAvatarView(Context context) {
        AppMethodBeat.i(35093);
        // Clipping is off so that overlays placed past the avatar, such as the status bar moved
        // down by translationY, are drawn in full.
        setClipChildren(false);
        setClipToPadding(false);
        setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));

        LayoutParams avatarViewLayoutParams = new LayoutParams((int) avatarSizePx, (int) avatarSizePx);
        avatarViewLayoutParams.startToStart = ConstraintSet.PARENT_ID;
        avatarViewLayoutParams.topToTop = ConstraintSet.PARENT_ID;
        avatarViewLayoutParams.bottomToBottom = ConstraintSet.PARENT_ID;
        avatarViewLayoutParams.endToEnd = ConstraintSet.PARENT_ID;
        avatarView = new YppImageView(context);
        avatarView.setLayoutParams(avatarViewLayoutParams);
        avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // This id is what the online point and status icon constrain to.
        avatarView.setId(R.id.h);
        addView(avatarView);

        if (hasRing) {
            addRingView();
        }

        if (hasStatusIcon) {
            addStatusIconView();
        }

        if (hasOnlinePoint) {
            addOnlinePointView();
            onlinePoint.setVisibility(hasOnlinePoint ? View.VISIBLE : View.GONE);
            // The status read from attributes is applied immediately.
            onlinePoint.setOnlineStatus(onlineStatus);
        }
        AppMethodBeat.o(35093);
    }


    /**
     * Takes effect on the next loadAvatar or loadBlurAvatar call, which passes it to the image
     * view as cross-fade.
     */
    @CheckResult
    public BxAvatarView setTransitionEnabled(boolean transitionEnabled) {
        this.transitionEnabled = transitionEnabled;
        return this;
    }

    /**
     * When the value changes and the point exists, its margins are edited in place. Before the
     * point exists only the field is stored, and addOnlinePointView reads it later. The field also
     * picks the shape mode in the load methods.
     */
    public BxAvatarView setOnlinePointOffset(boolean offsetOnlinePoint) {
        AppMethodBeat.i(35109);
        if (this.offsetOnlinePoint != offsetOnlinePoint && onlinePoint != null) {
            ViewGroup.MarginLayoutParams params = ((ViewGroup.MarginLayoutParams) onlinePoint.getLayoutParams());
            params.rightMargin = offsetOnlinePoint ? onlinePointMargin : 0;
            params.bottomMargin = offsetOnlinePoint ? onlinePointMargin : 0;
        }
        this.offsetOnlinePoint = offsetOnlinePoint;

        AppMethodBeat.o(35109);
        return this;
    }

    /**
     * Placeholder, radius, border, cross-fade settings and shape mode are reapplied before every
     * load, so changes made through fields or setters since the last call are picked up.
     */
    public void loadAvatar(String url) {
        AppMethodBeat.i(35115);
        final YppImageView imageView = avatarView;
        imageView.setPlaceholderResource(placeholderRes);
        imageView.setCornerRadius((int) avatarRadius);
        imageView.setBorder((int) borderWidth, borderColor);
        imageView.setCrossFade(transitionEnabled);
        imageView.setTransitionDuration(transitionDuration);
        imageView.setShapeMode(offsetOnlinePoint ? 1 : 0);
        imageView.loadUrl(url);
        AppMethodBeat.o(35115);
    }

    /**
     * Creates the ring on first use and inserts it just above the avatar.
     */
    public BxAvatarView loadRing(String url) {
        AppMethodBeat.i(35111);
        if (ringView == null) {
            addRingView();
        }
        ringView.loadUrl(url);
        AppMethodBeat.o(35111);
        return this;
    }

    /**
     * Same as {@link #loadAvatar(String)}, with a blur transformation applied.
     */
    public void loadBlurAvatar(String url) {
        AppMethodBeat.i(35117);
        final YppImageView imageView = avatarView;
        imageView.setResourceClass(Bitmap.class);
        imageView.setPlaceholderResource(placeholderRes);
        imageView.setCornerRadius((int) avatarRadius);
        imageView.setBorder((int) borderWidth, borderColor);
        imageView.setCrossFade(transitionEnabled);
        imageView.setTransitionDuration(transitionDuration);
        imageView.setShapeMode(offsetOnlinePoint ? 1 : 0);
        // BlurTransformation is used with its no-argument defaults.
        imageView.setTransformation(new BlurTransformation());
        imageView.loadUrl(url);
        AppMethodBeat.o(35117);
    }

    /**
     * Creates the icon on first use and marks hasStatusIcon. As with setStatusIcon, showing the
     * icon hides the online point.
     */
    public BxAvatarView loadStatusIcon(String url) {
        AppMethodBeat.i(35102);
        if (statusIconView == null) {
            addStatusIconView();
            hasStatusIcon = true;
        }
        statusIconView.setVisibility(View.VISIBLE);
        statusIconView.loadUrl(url);
        if (onlinePoint != null) {
            onlinePoint.setVisibility(View.GONE);
        }
        AppMethodBeat.o(35102);
        return this;
    }

    /**
     * Read from attributes with a default of 0 and passed on to the online point.
     */
    public int onlineStatus;

    /**
     * The point is shown only when isOnline is true and onlineStatus is 1. For example, (true, 2)
     * stores status 2 but hides the point. The point is created if needed, and any status icon is
     * hidden.
     */
    public BxAvatarView setOnlineState(boolean isOnline, @StatusType int onlineStatus) {
        AppMethodBeat.i(35101);
        this.onlineStatus = onlineStatus;
        hasOnlinePoint = isOnline && onlineStatus == 1;
        if (onlinePoint == null) {
            addOnlinePointView();
        }
        onlinePoint.setOnlineStatus(this.onlineStatus);
        onlinePoint.setVisibility((hasOnlinePoint) ? View.VISIBLE : View.GONE);

        if (statusIconView != null) {
            statusIconView.setVisibility(View.GONE);
        }
        AppMethodBeat.o(35101);
        return this;
    }

    public BxAvatarView setStatusIcon(Drawable drawable) {
        AppMethodBeat.i(35104);
        if (statusIconView == null) {
            addStatusIconView();
            hasStatusIcon = true;
        }
        statusIconView.setVisibility(View.VISIBLE);
        statusIconView.setImageDrawable(drawable);

        if (onlinePoint != null) {
            onlinePoint.setVisibility(View.GONE);
        }
        AppMethodBeat.o(35104);
        return this;
    }

    /**
     * Only a change does anything. An existing icon's width becomes 36dp or 46dp through
     * calcIconWidth; without an icon, the flag is kept for the next addStatusIconView.
     */
    public BxAvatarView setSmallSize(boolean smallSize) {
        AppMethodBeat.i(35105);
        if (this.smallSize != smallSize) {
            this.smallSize = smallSize;
            if (statusIconView != null && statusIconView.getLayoutParams() != null) {
                statusIconView.getLayoutParams().width = calcIconWidth(this.smallSize);
            }
        }
        AppMethodBeat.o(35105);
        return this;
    }

    /**
     * Returns 36dp when small and 46dp otherwise, converted to pixels.
     */
    public final int calcIconWidth(boolean smallSize) {
        AppMethodBeat.i(35107);
        float widthDp = smallSize ? 36 : 46;
        int width = LuxScreenUtil.dp2px(widthDp);
        AppMethodBeat.o(35107);
        return width;
    }

    public YppImageView getAvatarView() {
        return avatarView;
    }

    /**
     * Recomputes all pixel sizes, then gives the avatar and the ring new layout params built from
     * them, with the same four parent constraints.
     */
    public void setSize(int sizeDp) {
        AppMethodBeat.i(35125);
        this.sizeDp = sizeDp;
        updateSizes();
        if (avatarView != null) {
            LayoutParams avatarViewLayoutParams = new LayoutParams((int) avatarSizePx, (int) avatarSizePx);
            avatarViewLayoutParams.startToStart = ConstraintSet.PARENT_ID;
            avatarViewLayoutParams.topToTop = ConstraintSet.PARENT_ID;
            avatarViewLayoutParams.bottomToBottom = ConstraintSet.PARENT_ID;
            avatarViewLayoutParams.endToEnd = ConstraintSet.PARENT_ID;
            avatarView.setLayoutParams(avatarViewLayoutParams);
        }
        if (ringView != null) {
            LayoutParams ringViewLayoutParams = new LayoutParams((int) ringSizePx, (int) ringSizePx);
            ringViewLayoutParams.startToStart = ConstraintSet.PARENT_ID;
            ringViewLayoutParams.topToTop = ConstraintSet.PARENT_ID;
            ringViewLayoutParams.bottomToBottom = ConstraintSet.PARENT_ID;
            ringViewLayoutParams.endToEnd = ConstraintSet.PARENT_ID;
            ringView.setLayoutParams(ringViewLayoutParams);
        }
        AppMethodBeat.o(35125);
    }

    /**
     * Every size follows sizeDp. The avatar is sizeDp dp and the ring is 1.6 times that. The point
     * is round(sizeDp * 0.17) dp, but at least 8dp. The margin is 3dp above 44, 2dp from 33 to 44,
     * and 0 at 32 or below. For example, sizeDp 60 gives a 96dp ring, a 10dp point and a 3dp
     * margin.
     */
    public final void updateSizes() {
        AppMethodBeat.i(35099);
        avatarSizePx = LuxScreenUtil.dp2px(sizeDp);
        ringSizePx = avatarSizePx * 1.6f;
        avatarRadius = LuxScreenUtil.dp2px(getAvatarRadius());
        onlinePointSize = LuxScreenUtil.dp2px(Math.max(Math.round(sizeDp * 0.17f), 8));
        if (sizeDp > 44) {
            onlinePointMargin = LuxScreenUtil.dp2px(3);
        } else if (sizeDp <= 32) {
            onlinePointMargin = LuxScreenUtil.dp2px(0);
        } else {
            onlinePointMargin = LuxScreenUtil.dp2px(2);
        }
        AppMethodBeat.o(35099);
    }

    /**
     * Returns an even radius near sizeDp / 5.5. An even truncated value is kept as is; an odd one
     * moves by 1 toward the rounded value, and goes down on a tie. For 54: 9.82 truncates to 9 and
     * rounds to 10, so the result is 10. For 40: 7.27 truncates to 7 and rounds to 7, a tie, so
     * the result is 6.
     */
    private float getAvatarRadius() {
        AppMethodBeat.i(35100);
        int baseRadius = (int) (sizeDp / 5.5f);
        float precise = Math.round(sizeDp / 5.5f);
        if (baseRadius % 2 == 0) {
            AppMethodBeat.o(35100);
            return baseRadius;
        }
        // odd radius: step to the even neighbour nearer the rounded value
        int offset = 1;
        if (Math.abs(baseRadius + offset - precise) >= Math.abs(baseRadius - offset - precise)) {
            AppMethodBeat.o(35100);
            return baseRadius - offset;
        }
        AppMethodBeat.o(35100);
        return baseRadius + offset;
    }

    /**
     * avatar右下角statusIconView尺寸参考头像尺寸 * 0.36;
     */
    private float getRBStatusIconSize() {
        AppMethodBeat.i(35098);
        // The value is in dp; addStatusIconView converts it to pixels.
        float r = Math.round(sizeDp * 0.36f);
        AppMethodBeat.o(35098);
        return r;
    }
}
