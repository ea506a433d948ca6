/*
 * Builds a text-only tab item with no background shape or badge. createView loads the text colours
 * from resources, sets 18 dp for both states and zero padding, runs initConfig, and then applies
 * the shared styling. select and unselect change only the size and colour. setData sets the title
 * and, when custom styling is enabled, may replace colours and sizes from the entity. It then
 * shows the unselected size and colour in bold. titleView stays null until createView runs.
 */
package com.velvatra.android.kael.style;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.kael.R;
import com.velvatra.android.kael.model.TabItemDTO;
import com.velvatra.lux.utils.LuxScreenUtil;

public class TabItemStyle3 extends CommonTabItemStyle {

    public TextView titleView;
    public View rootView;


    @Override
    @Nullable
    public TextView getTextView() {
        return titleView;
    }

    @Override
    @Nullable
    public View createView(Context context) {
        AppMethodBeat.i(1203);
        // Colours come from resources and sizes from dp values, all set before initConfig so that
        // anything it assigns overrides them.
        normalColor = ContextCompat.getColor(context, R.color.tab_text_normal);
        selectedColor = ContextCompat.getColor(context, R.color.tab_text_selected);
        normalTextSize = LuxScreenUtil.dpToPx(18);
        selectedTextSize = LuxScreenUtil.dpToPx(18);

        paddingTop = LuxScreenUtil.dpToPx(0);
        paddingBottom = LuxScreenUtil.dpToPx(0);
        paddingStart = LuxScreenUtil.dpToPx(0);
        paddingEnd = LuxScreenUtil.dpToPx(0);
        rootView = LayoutInflater.from(context).inflate(R.layout.kael_tab_item, null);
        titleView = rootView.findViewById(R.id.tab_title);
        initConfig();
        applyToView(titleView);

        AppMethodBeat.o(1203);
        return rootView;
    }

    /**
     * The typeface is not touched here or in select, so the bold applied in setData stays in both
     * states.
     */
    @Override
    public void unselect() {
        AppMethodBeat.i(1211);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
        titleView.setTextColor(normalColor);
        AppMethodBeat.o(1211);
    }

    @Override
    public void select() {
        AppMethodBeat.i(1209);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTextSize);
        titleView.setTextColor(selectedColor);
        AppMethodBeat.o(1209);
    }


    @Override
    public void setData(@Nullable TabItemDTO entity) {
        AppMethodBeat.i(1205);
        if (entity != null) {
            titleView.setText(entity.getTitle());
            // 开启动态样式，动态替换
            if (customStyleEnabled) {
                // Missing colours keep the current values, and sizes change only when present;
                // e.g. a selected size of 20 sets selectedTextSize to dpToPx(20) while
                // normalTextSize stays at dpToPx(18).
                normalColor = parseColorOrDefault(entity.getNormalColor(), normalColor);
                selectedColor = parseColorOrDefault(entity.getSelectedColor(), selectedColor);
                if (entity.getNormalSize() != null) {
                    normalTextSize = LuxScreenUtil.dpToPx(entity.getTheNormalSize());
                }
                if (entity.getSelectedSize() != null) {
                    selectedTextSize = LuxScreenUtil.dpToPx(entity.getTheSelectedSize());
                }
            }
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
            titleView.setTextColor(normalColor);
            // Bold is applied on every data set, with no boldText check.
            titleView.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        AppMethodBeat.o(1205);
    }

    /**
     * Only visibility is read from the config here before the shared handling.
     */
    public final void initConfig() {
        AppMethodBeat.i(1217);
        if (config == null) {
            // 默认开启
            customStyleEnabled = true;
        } else {
            customStyleEnabled = config.getVisible();
            super.applyConfig(config);
        }
        AppMethodBeat.o(1217);
    }

}
