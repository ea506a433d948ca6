/*
 * Binds one row of an action-sheet list. The constructor looks up the child views once, records
 * the layout's own text colors and sizes, and computes the padding values. Each call to bind then
 * applies one model to the reused row. Every property that bind sets is written on both branches,
 * either from the model or back to the recorded default, so a recycled row keeps nothing from the
 * model it showed before.
 */
package com.velvatra.lux.widget.dialog.actionsheet;

import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.lux.R;
import com.velvatra.lux.utils.LuxResourcesKt;
import com.velvatra.lux.utils.LuxScreenUtil;

public class ActionSheetViewHolder extends RecyclerView.ViewHolder {
    public TextView titleView;
    public TextView tipsView;
    public LinearLayout container;
    public View divider;

    public int smallPadding;
    public int largePadding;
    public int horizontalPadding;

    /**
     * Read from the freshly inflated views before any bind runs, so they hold the layout's own
     * styling and not a value left by an earlier model.
     */
    private final ColorStateList defaultTitleColors;
    private final float defaultTitleSize;
    private final ColorStateList defaultTipsColors;
    private final float defaultTipsSize;

    public ActionSheetViewHolder(@NonNull View itemView) {
        super(itemView);
        AppMethodBeat.i(40686);
        titleView = (TextView) itemView.findViewById(R.id.L);
        tipsView = (TextView) itemView.findViewById(R.id.K);
        container = (LinearLayout) itemView.findViewById(R.id.I);
        divider = itemView.findViewById(R.id.J);
        defaultTitleColors = titleView.getTextColors();
        defaultTitleSize = titleView.getTextSize();
        defaultTipsColors = tipsView.getTextColors();
        defaultTipsSize = tipsView.getTextSize();
        // The horizontal padding is the same for both row shapes. Only the vertical padding
        // changes, chosen in bind: 18dp above and below when the title is alone, 12dp when a tips
        // line is also shown.
        horizontalPadding = LuxResourcesKt.getDimensionPixelSize(R.dimen.c);
        largePadding = LuxScreenUtil.dp2px(18f);
        smallPadding = LuxScreenUtil.dp2px(12f);
        AppMethodBeat.o(40686);
    }

    public void bind(ActionSheetModel model, boolean isLastItem) {
        AppMethodBeat.i(40688);
        // The last row hides its divider, so no separator is drawn below the final item.
        if (isLastItem) {
            divider.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }
        // TextUtils.isEmpty is true for null and for zero length, so a null titleTips takes this
        // branch too. The tips text is cleared as well as hidden, so a recycled row does not keep
        // an earlier model's tips.
        if (TextUtils.isEmpty(model.titleTips)) {
            container.setPadding(horizontalPadding, largePadding, horizontalPadding, largePadding);
            tipsView.setVisibility(View.GONE);
            titleView.setText(model.title);
            tipsView.setText("");
        } else {
            container.setPadding(horizontalPadding, smallPadding, horizontalPadding, smallPadding);
            tipsView.setVisibility(View.VISIBLE);
            titleView.setText(model.title);
            tipsView.setText(model.titleTips);
        }

        itemView.setEnabled(model.enable);
        // A color of 0 or a size of 0 or less restores the view's default value from the layout.
        if (model.titleColor != 0) {
            titleView.setTextColor(model.titleColor);
        } else {
            titleView.setTextColor(defaultTitleColors);
        }
        if (model.titleSize > 0) {
            // setTextSize(float) reads the value as sp, but getTextSize returned pixels, so the
            // default is restored with COMPLEX_UNIT_PX. For example, a titleSize of 16 becomes
            // 16sp, while a stored default of 42px is restored as 42px and not as 42sp.
            titleView.setTextSize(model.titleSize);
        } else {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTitleSize);
        }

        if (model.tipsColor != 0) {
            tipsView.setTextColor(model.tipsColor);
        } else {
            tipsView.setTextColor(defaultTipsColors);
        }
        if (model.tipsSize > 0) {
            tipsView.setTextSize(model.tipsSize);
        } else {
            tipsView.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTipsSize);
        }
        AppMethodBeat.o(40688);
    }

}
