/*
 * A tab whose icon is an SVGA animation. Each selection change first applies the base text and
 * badge updates, then loads the icon from asset names when selectedSvgaUrl is non-empty, otherwise
 * from files. Selecting always uses the state-aware loaders. Unselecting uses them only with
 * checkedEnabled; otherwise it reshows the selected drawable, which rests on frame 0 because
 * iconView is no longer selected.
 */
package com.elralix.ui.widget.bottomnavigation;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.elralix.ui.R;
import com.velvatra.lib.reddot.view.BadgeView;

/**
 * Supports icons, active text colors and badges
 */
public class SvgaBottomNavigationTab extends BottomNavigationTab  {


    public SvgaBottomNavigationTab(Context context) {
        super(context);
    }

    public SvgaBottomNavigationTab(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public SvgaBottomNavigationTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    @TargetApi(21)
    public SvgaBottomNavigationTab(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

    }

    @Override
    public void initView() {
        // Lets children draw beyond this view's bounds and padding.
        setClipToPadding(false);
        setClipChildren(false);
        // This variant has no padding animation, so both targets are zero.
        selectedPaddingTop = 0;
        unselectedPaddingTop = 0;

        View root = LayoutInflater.from(getContext()).inflate(R.layout.svga_bottom_navigation_item, this, true);
        contentView = root.findViewById(R.id.m);
        iconFrame = root.findViewById(R.id.o);
        titleView = root.findViewById(R.id.p);
        iconView = root.findViewById(R.id.n);
        hintView = root.findViewById(R.id.l);
        badgeContainer = root.findViewById(R.id.s);

        BadgeView svgaBadgeView=root.findViewById(R.id.y);

        super.initView();
    }


    @Override
    public void setSelectedState(boolean animate, final int duration) {
        // Fake bold is set in both states, so the title stays bold throughout.
        titleView.getPaint().setFakeBoldText(true);
        // super runs first so iconView's selected flag is set before the loaders read it.
        super.setSelectedState(animate, duration);
        if(!TextUtils.isEmpty(selectedSvgaUrl)){
            loadSvgaUrlsForState(selectedSvgaUrl,unselectedSvgaUrl);
        }else {
            loadSvgaFilesForState(selectedSvgaFile, unselectedSvgaFile);
        }
    }

    @Override
    public void setUnselectedState(boolean animate, final int duration) {
        titleView.getPaint().setFakeBoldText(true);
        super.setUnselectedState(animate, duration);
        if(checkedEnabled){
            if(!TextUtils.isEmpty(selectedSvgaUrl)){
                loadSvgaUrlsForState(selectedSvgaUrl,unselectedSvgaUrl);
            }else {
                loadSvgaFilesForState(selectedSvgaFile, unselectedSvgaFile);
            }
        }else {
            if (!TextUtils.isEmpty(selectedSvgaUrl)) {
                loadSelectedSvgaUrl(selectedSvgaUrl);
            } else {
                loadSelectedSvgaFile(selectedSvgaFile);
            }
        }
    }
}
