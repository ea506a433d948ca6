/*
 * A checkable FrameLayout that shows an item as a custom image, a game-card image or an iconfont
 * glyph, together with a badge and an optional tip text. setCheckableResource copies an
 * InputItemVo's icon, style, animation flag and badge into the view and picks which image to show.
 * Later setChecked calls switch the glyph between its default and selected text and color, and
 * start or clear checkAnimation. The show*State methods leave custom icons alone, and they and the
 * apply*Color methods read iconStyle, so setCheckableResource must run before them.
 */
package com.bx.im.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bx.bxui.common.IconfontTextView;
import com.bx.im.R;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.lib.reddot.view.BadgeView;
import com.velvatra.lux.utils.LuxResourcesKt;
import com.velvatra.util.log.LogUtil;

/**
 * 包含红点数据的
 */
public class CheckableRedLayout
        extends FrameLayout implements Checkable {

    public CheckableRedLayout(Context context) {
        this(context, null);
    }

    public CheckableRedLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public CheckableRedLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(45095);
        // Later methods use these child views without null checks, so the inflated layout must
        // contain all of them.
        LayoutInflater.from(context).inflate(R.layout.t, this);
        iconImage = findViewById(R.id.a);
        gameCardIcon = findViewById(R.id.r3);
        iconText = findViewById(R.id.D2);
        badgeView = findViewById(R.id.X5);
        tipText = findViewById(R.id.L7);
        checkAnimation = AnimationUtils.loadAnimation(context, R.anim.c);
        // fillAfter keeps the animation's end transform on iconText after it finishes, which is
        // why unchecking calls clearAnimation.
        checkAnimation.setFillAfter(true);
        AppMethodBeat.o(45095);
    }

    public ImageView iconImage;
    public ImageView gameCardIcon;
    public IconfontTextView iconText;
    public BadgeView badgeView;

    /**
     * True when the current item supplies its own image; the glyph-state methods then return
     * without changing anything.
     */
    public boolean hasCustomIcon;
    public boolean animateOnCheck;
    /**
     * Holds the last color value applied through setTextColor, so that repeated requests for the
     * same color are skipped.
     */
    public int textColor;
    public IconStyle iconStyle;
    public boolean checked;
    public Animation checkAnimation;

    public TextView tipText;

    private void setTextColor(int color) {
        AppMethodBeat.i(45103);
        // Skips the update when no style is set, the glyph view is missing or a custom icon is
        // shown, and also when the color equals the last one applied.
        if (iconStyle == null || iconText == null || hasCustomIcon) {
            AppMethodBeat.o(45103);
            return;
        }
        if (textColor == color) {
            AppMethodBeat.o(45103);
            return;
        }
        textColor = color;
        iconText.setTextColor(LuxResourcesKt.getResColor(color));
        AppMethodBeat.o(45103);
    }

    public final void showTextOnly() {
        AppMethodBeat.i(45099);
        iconImage.setVisibility(GONE);
        gameCardIcon.setVisibility(GONE);
        iconText.setVisibility(VISIBLE);
        AppMethodBeat.o(45099);
    }

    public void hideTipText() {
        AppMethodBeat.i(45113);
        tipText.setVisibility(GONE);
        AppMethodBeat.o(45113);
    }

    public void hideBadge() {
        AppMethodBeat.i(45110);
        badgeView.hide();
        AppMethodBeat.o(45110);
    }

    public void applyDefaultColor() {
        AppMethodBeat.i(45102);
        // iconStyle is dereferenced here before setTextColor's null check, so a null style throws
        // in this method; the same holds for the select and theme variants.
        setTextColor(iconStyle.defaultColor);
        AppMethodBeat.o(45102);
    }

    public void applySelectColor() {
        AppMethodBeat.i(45100);
        setTextColor(iconStyle.selectColor);
        AppMethodBeat.o(45100);
    }

    public void applyThemeColor() {
        AppMethodBeat.i(45101);
        setTextColor(iconStyle.themeColor);
        AppMethodBeat.o(45101);
    }

    public void showTipText(String tip) {
        AppMethodBeat.i(45112);
        // A null or empty tip leaves the tip view's current visibility and text unchanged.
        if (TextUtils.isEmpty(tip)) {
            AppMethodBeat.o(45112);
            return;
        }
        tipText.setVisibility(VISIBLE);
        tipText.setText(tip);
        AppMethodBeat.o(45112);
    }

    public void showDefaultState() {
        AppMethodBeat.i(45096);
        if (hasCustomIcon) {
            AppMethodBeat.o(45096);
            return;
        }
        showTextOnly();
        iconText.setText(iconStyle.defaultText);
        applyDefaultColor();
        AppMethodBeat.o(45096);
    }

    public final void loadIconFile(String path) {
        AppMethodBeat.i(45106);
        try {
            // decodeFile yields null for a missing or undecodable file. Both that case and any
            // thrown exception fall back to the iconfont default state, clearing hasCustomIcon
            // first so showDefaultState does not return early.
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap == null) {
                hasCustomIcon = false;
                showDefaultState();
            } else {
                iconImage.setImageBitmap(bitmap);
            }
        } catch (Exception e) {
            hasCustomIcon = false;
            LogUtil.d("im gift icon error msg = " + e.getMessage());
            showDefaultState();
        }

        AppMethodBeat.o(45106);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    public final void showSelectedState() {
        AppMethodBeat.i(45098);
        if (hasCustomIcon) {
            AppMethodBeat.o(45098);
            return;
        }
        showTextOnly();
        iconText.setText(iconStyle.selectText);
        applySelectColor();
        AppMethodBeat.o(45098);
    }

    public void showThemeState() {
        AppMethodBeat.i(45097);
        if (hasCustomIcon) {
            AppMethodBeat.o(45097);
            return;
        }
        showTextOnly();
        iconText.setText(iconStyle.defaultText);
        applyThemeColor();
        AppMethodBeat.o(45097);
    }

    public void setBadgeId(String badgeId) {
        AppMethodBeat.i(45108);
        badgeView.setBadgeId(badgeId);
        AppMethodBeat.o(45108);
    }

    public void setCheckableResource(@NonNull InputItemVo itemVo) {
        AppMethodBeat.i(45104);
        // iconStyle is assigned before setIconRes because its fallback branch calls
        // showDefaultState, which reads iconStyle.
        hasCustomIcon = itemVo.hasIcon();
        animateOnCheck = itemVo.animated;
        iconStyle = itemVo.style;
        setBadgeId(itemVo.badgeId);
        setIconRes(itemVo);
        AppMethodBeat.o(45104);
    }

    private void setIconRes(InputItemVo itemVo) {
        AppMethodBeat.i(45105);
        iconText.setVisibility(GONE);
        // Order of choice: a positive drawable resource, then a non-empty file path, then the game
        // card image for type game_card_action, and otherwise the default glyph. For example,
        // iconRes 0, an empty iconPath and type game_card_action show only gameCardIcon, because
        // iconText was hidden just above.
        if (itemVo.iconRes > 0) {
            iconImage.setVisibility(VISIBLE);
            iconImage.setImageResource(itemVo.iconRes);
        } else if (!TextUtils.isEmpty(itemVo.iconPath)) {
            iconImage.setVisibility(VISIBLE);
            loadIconFile(itemVo.iconPath);
        } else {
            if ("game_card_action".equals(itemVo.type)) {
                gameCardIcon.setVisibility(VISIBLE);
            } else {
                showDefaultState();
            }
        }
        AppMethodBeat.o(45105);
    }

    @Override
    public void setChecked(boolean checked) {
        AppMethodBeat.i(45107);
        // Only real state changes act, so a repeated setChecked(true) does not restart the
        // animation.
        if (this.checked != checked) {
            this.checked = checked;
            // Makes the view recompute its drawable state now that checked has changed.
            refreshDrawableState();
            if (this.checked) {
                showSelectedState();
                if (animateOnCheck) {
                    // The animation runs only for items whose InputItemVo was marked animated.
                    iconText.startAnimation(checkAnimation);
                }
            } else {
                // Drops the end transform held by fillAfter before restoring the default glyph.
                iconText.clearAnimation();
                showDefaultState();
            }
        }
        AppMethodBeat.o(45107);
    }

    @Override
    public void toggle() {
        AppMethodBeat.i(45111);
        setChecked(!checked);
        AppMethodBeat.o(45111);
    }
}
