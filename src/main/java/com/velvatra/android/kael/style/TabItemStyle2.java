/*
 * Builds a tab item whose title sits on a rounded, solid-filled shape, with a badge beside it.
 * createView inflates the layout and sets default text values. It then runs initConfig, so a
 * non-null config can replace the background fills, corner radius and badge offsets. Finally it
 * applies the shared styling and paints the unselected background. select and unselect swap the
 * text size, the text colour, the optional bold and the fill. setData sets the title and badge id,
 * may replace text colours and sizes from the entity, and then shows the unselected text look.
 * Every view method needs createView to have run first, because each one dereferences titleView.
 */
package com.velvatra.android.kael.style;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.kael.R;
import com.velvatra.android.kael.model.TabItemDTO;
import com.velvatra.lib.reddot.view.BadgeView;
import com.velvatra.lux.utils.LuxScreenUtil;
import com.velvatra.lux.utils.LuxShapeBuilder;

public class TabItemStyle2 extends CommonTabItemStyle {

    public TextView titleView;
    public BadgeView badgeView;
    public View rootView;

    /**
     * Background fills for the two states; select and unselect read them each time they rebuild
     * the shape.
     */
    public int normalBgColor;
    public int selectedBgColor;
    public int cornerRadius;
    /**
     * Badge offsets in pixels; they are read only in createView, so changing them afterwards does
     * not move an existing badge.
     */
    public int topMargin;
    public int leftMargin;

    @Override
    @Nullable
    public TextView getTextView() {
        return titleView;
    }

    /**
     * Defaults are a grey unselected fill, a violet selected fill, 20 dp corners and zero badge
     * offsets; initConfig may override each of them.
     */
    public TabItemStyle2() {
        AppMethodBeat.i(1183);
        normalBgColor = Color.parseColor("#eeeeee");
        selectedBgColor = Color.parseColor("#C3A9FF");
        cornerRadius = LuxScreenUtil.dp2px(20);
        topMargin = LuxScreenUtil.dp2px(0);
        leftMargin = LuxScreenUtil.dp2px(0);
        AppMethodBeat.o(1183);
    }

    @Override
    @Nullable
    public View createView(Context context) {
        AppMethodBeat.i(1185);
        // These are set before initConfig runs, so anything that call assigns takes precedence
        // over these defaults.
        selectedColor = Color.parseColor("#8854FF");
        normalTextSize = LuxScreenUtil.dp2px(12);
        selectedTextSize = LuxScreenUtil.dp2px(12);

        rootView = LayoutInflater.from(context).inflate(R.layout.kael_tab_item, null);
        titleView = rootView.findViewById(R.id.tab_title);
        badgeView = rootView.findViewById(R.id.tab_badge);
        badgeView.setVisibility(View.VISIBLE);

        // initConfig must run before the shape below is built, since it can change cornerRadius
        // and normalBgColor.
        initConfig();
        applyToView(titleView);

        LuxShapeBuilder builder = new LuxShapeBuilder();
        builder.corners(0xFF, cornerRadius);
        builder.solid(normalBgColor);
        titleView.setBackground(builder.build());
        // The margins are written into the badge's existing params object in place.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) badgeView.getLayoutParams();
        layoutParams.topMargin = topMargin;
        layoutParams.leftMargin = leftMargin;
        AppMethodBeat.o(1185);
        return rootView;
    }

    @Override
    public void unselect() {
        AppMethodBeat.i(1196);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
        titleView.setTextColor(normalColor);
        // The typeface is reset only when boldText is set, so a non-bold style leaves the view's
        // typeface as it is.
        if (boldText) {
            titleView.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        // Each state change builds a new drawable with the same corner radius and that state's
        // fill.
        LuxShapeBuilder builder = new LuxShapeBuilder();
        builder.corners(0xFF, cornerRadius);
        builder.solid(normalBgColor);
        titleView.setBackground(builder.build());
        AppMethodBeat.o(1196);
    }

    @Override
    public void select() {
        AppMethodBeat.i(1193);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTextSize);
        titleView.setTextColor(selectedColor);
        if (boldText) {
            titleView.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        LuxShapeBuilder builder = new LuxShapeBuilder();
        builder.corners(0xFF, cornerRadius);
        builder.solid(selectedBgColor);
        titleView.setBackground(builder.build());
        AppMethodBeat.o(1193);
    }


    @Override
    public void setData(@Nullable TabItemDTO entity) {
        AppMethodBeat.i(1189);
        if (entity != null) {
            titleView.setText(entity.getTitle());
            badgeView.setBadgeId(entity.getTagId());
            // 开启动态样式，动态替换
            if (customStyleEnabled){
                // Colours fall back to the current field values, and sizes change only when
                // present, so a partial entity keeps the earlier values, and those values persist
                // into later select calls; e.g. an entity with a selected size of 14 and no normal
                // size sets selectedTextSize to dp2px(14) while normalTextSize stays at dp2px(12).
                normalColor = parseColorOrDefault(entity.getNormalColor(), normalColor);
                selectedColor = parseColorOrDefault(entity.getSelectedColor(), selectedColor);
                if (entity.getNormalSize() != null) {
                    normalTextSize = LuxScreenUtil.dp2px(entity.getTheNormalSize());
                }
                if (entity.getSelectedSize() != null) {
                    selectedTextSize = LuxScreenUtil.dp2px(entity.getTheSelectedSize());
                }
            }
            // After new data the text shows the unselected size and colour whatever the tab's
            // state; the background is left unchanged.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
            titleView.setTextColor(normalColor);
            if (boldText) {
                titleView.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        }
        AppMethodBeat.o(1189);
    }

    /**
     * With no config, custom styling is on and the style fields keep their constructor values;
     * otherwise getVisible decides whether setData may apply entity overrides.
     */
    public final void initConfig() {
        AppMethodBeat.i(1199);
        if (config == null) {
            // 默认开启
            customStyleEnabled = true;
        } else {
            customStyleEnabled = config.getVisible();

            // normalBgColor is parsed from getSelectedIcon, keeping the current fill as the
            // fallback, while selectedBgColor uses getSelectedTextColor directly when it is
            // non-null.
            normalBgColor = parseColorOrDefault(config.getSelectedIcon(), normalBgColor);
            selectedBgColor = config.getSelectedTextColor() != null ? config.getSelectedTextColor() : selectedBgColor;
            if (config.getCornerRadius() != null) {
                cornerRadius = LuxScreenUtil.dp2px(config.getCornerRadius());
            }
            // leftMargin is taken from getBadgeColor and topMargin from getBadgeCount, each
            // converted from dp and applied only when non-null.
            if (config.getBadgeColor() != null) {
                leftMargin = LuxScreenUtil.dp2px(config.getBadgeColor());
            }
            if (config.getBadgeCount() != null) {
                topMargin = LuxScreenUtil.dp2px(config.getBadgeCount());
            }
            // Shared config handling runs after this class's own fields are set.
            super.applyConfig(config);
        }
        AppMethodBeat.o(1199);
    }


}
