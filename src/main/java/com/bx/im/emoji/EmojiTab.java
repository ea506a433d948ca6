/*
 * Checkable tab view that inflates an icon and a red-dot badge into itself. A click is passed to
 * the check listener and does not toggle the tab itself. The checked flag is merged into the
 * drawable state, so the background drawable can reflect it. setChecked refreshes the badge
 * whenever the tab becomes or stays checked.
 */
package com.bx.im.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.bx.im.R;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.lib.reddot.RedDotInfo;
import com.velvatra.lib.reddot.RedDotManager;
import com.velvatra.lib.reddot.view.BadgeView;
import com.velvatra.lux.utils.LuxScreenUtil;
import com.velvatra.tracker.annotation.TrackerDataInstrumented;
import com.velvatra.tracker.autopoint.AutoTrackerHelper;

public class EmojiTab extends FrameLayout implements Checkable, View.OnClickListener {
    /**
     * This single state attribute is merged into the drawable state only while the tab is checked.
     */
    public static final int[] checkedStateSet = new int[]{16842912};
    public ImageView iconView;
    public BadgeView badgeView;
    public boolean checked;
    public EmojiTab.OnEmojiTabCheckListener checkListener;
    /**
     * Only stored and returned here; no behavior in this class reads it.
     */
    public int tabType;

    public EmojiTab(Context context) {
        super(context);
        AppMethodBeat.i(41467);
        this.initView(context);
        AppMethodBeat.o(41467);
    }

    public EmojiTab(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(41470);
        this.initView(context);
        AppMethodBeat.o(41470);
    }

    public EmojiTab(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(41473);
        this.initView(context);
        AppMethodBeat.o(41473);
    }

    @RequiresApi(
        api = 21
    )
    public EmojiTab(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        AppMethodBeat.i(41474);
        this.initView(context);
        AppMethodBeat.o(41474);
    }

    public void refreshBadge() {
        AppMethodBeat.i(41478);
        this.badgeView.refresh();
        AppMethodBeat.o(41478);
    }

    /**
     * Every constructor calls this. The layout is inflated into this view, so both ids are looked
     * up in the tab's own children.
     */
    public final void initView(Context context) {
        AppMethodBeat.i(41475);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.emoji_tab, this);
        this.iconView = this.findViewById(R.id.emoji_tab_icon);
        this.badgeView = this.findViewById(R.id.emoji_tab_badge);
        this.setOnClickListener(this);
        this.setBackgroundResource(R.drawable.emoji_tab_bg);
        AppMethodBeat.o(41475);
    }

    public int getTabType() {
        return this.tabType;
    }

    @Override
    public boolean isChecked() {
        return this.checked;
    }

    @Override
    @TrackerDataInstrumented
    public void onClick(View v) {
        AppMethodBeat.i(41491);
        if (this.checkListener != null) {
            this.checkListener.onTabChecked(this);
        }
        AutoTrackerHelper.onViewClick(v);
        AppMethodBeat.o(41491);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        AppMethodBeat.i(41476);
        // Asking for one extra slot gives mergeDrawableStates room to append the checked state;
        // without it, the returned array may have no free slot.
        int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (this.isChecked()) {
            mergeDrawableStates(drawableState, checkedStateSet);
        }

        AppMethodBeat.o(41476);
        return drawableState;
    }

    public void setCheckListener(EmojiTab.OnEmojiTabCheckListener checkListener) {
        this.checkListener = checkListener;
    }

    @Override
    public void setChecked(boolean checked) {
        AppMethodBeat.i(41483);
        // The drawable state is rebuilt only when the flag actually changes.
        if (this.checked != checked) {
            this.checked = checked;
            this.refreshDrawableState();
        }

        // This runs on every checked=true call, including when the tab was already checked.
        if (checked) {
            this.refreshBadge();
        }

        AppMethodBeat.o(41483);
    }

    public void setImageDrawable(Drawable drawable) {
        AppMethodBeat.i(41481);
        if (this.iconView != null) {
            this.iconView.setImageDrawable(drawable);
        }

        AppMethodBeat.o(41481);
    }

    public void setImageRes(int resId) {
        AppMethodBeat.i(41480);
        if (this.iconView != null) {
            this.iconView.setImageResource(resId);
        }

        AppMethodBeat.o(41480);
    }

    public void setRedBadgeId(String id) {
        AppMethodBeat.i(41477);
        // An empty id leaves the current badge info and margins unchanged.
        if (TextUtils.isEmpty(id)) {
            AppMethodBeat.o(41477);
        } else {
            RedDotInfo badgeinfo = RedDotManager.getInstance().getRedDotInfo(id);
            this.badgeView.setRedDotInfo(badgeinfo);
            if (this.badgeView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)this.badgeView.getLayoutParams();
                // For type 4, the top and right margins become minus half the badge height, e.g.
                // height 16 gives -8. Other types use a fixed -6dp converted to pixels.
                if (badgeinfo.type == 4) {
                    params.rightMargin = params.topMargin = -params.height / 2;
                } else {
                    params.rightMargin = params.topMargin = -LuxScreenUtil.dp2px(6.0F);
                }

                this.badgeView.setLayoutParams(params);
            }

            AppMethodBeat.o(41477);
        }
    }

    public void setTabType(int tabType) {
        this.tabType = tabType;
    }

    @Override
    public void toggle() {
        AppMethodBeat.i(41490);
        // Going through setChecked means a toggle to checked also refreshes the badge.
        this.setChecked(!this.checked);
        AppMethodBeat.o(41490);
    }

    public interface OnEmojiTabCheckListener {
        void onTabChecked(EmojiTab tab);
    }
}
