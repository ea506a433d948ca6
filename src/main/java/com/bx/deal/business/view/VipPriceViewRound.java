/*
 * Same inflate-into-self pattern as the plain price view, using the round layout and also keeping
 * an icon and a container. setGrabPrice fixes the container height to 18dp as it sets the text.
 * setUsable switches every level-list drawable on the text and icon between level 0 (usable) and
 * level 1 (not usable), and swaps the text color to match.
 */
package com.bx.deal.business.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.LevelListDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.bx.deal.business.R;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.lux.utils.LuxResourcesKt;
import com.velvatra.lux.utils.LuxScreenUtil;

public class VipPriceViewRound extends FrameLayout {

    public TextView priceText;

    public ImageView icon;

    public LinearLayout containerLayout;

    public VipPriceViewRound(@NonNull Context context) {
        super(context);
        AppMethodBeat.i(8691);
        initView();
        AppMethodBeat.o(8691);
    }

    public VipPriceViewRound(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(8694);
        initView();
        AppMethodBeat.o(8694);
    }

    public VipPriceViewRound(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(8696);
        initView();
        AppMethodBeat.o(8696);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public VipPriceViewRound(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        AppMethodBeat.i(8698);
        initView();
        AppMethodBeat.o(8698);
    }

    /**
     * Looks up three children by id from the round layout; any id missing from that layout leaves
     * its field null.
     */
    public final void initView() {
        AppMethodBeat.i(8700);
        View root = LayoutInflater.from(getContext()).inflate(R.layout.vipPriceRoundLayout, this);
        priceText = root.findViewById(R.id.priceTextId);
        icon = root.findViewById(R.id.iconImageId);
        containerLayout = root.findViewById(R.id.containerLayoutId);
        AppMethodBeat.o(8700);
    }

    /**
     * The cast holds only while the container's layout params are FrameLayout params. Nothing
     * resets the 18dp height, so it stays for later setPrice calls.
     */
    public void setGrabPrice(String price) {
        AppMethodBeat.i(8702);
        FrameLayout.LayoutParams layoutParams = (LayoutParams) containerLayout.getLayoutParams();
        layoutParams.height = LuxScreenUtil.dp2px(18f);
        containerLayout.setLayoutParams(layoutParams);
        priceText.setText(price);
        AppMethodBeat.o(8702);
    }

    public void setPrice(String price) {
        AppMethodBeat.i(8701);
        priceText.setText(price);
        AppMethodBeat.o(8701);
    }

    /**
     * Slot 0 holds the text background, slot 1 the icon background and slot 2 the icon image. Any
     * of these that is not a LevelListDrawable stays null and is skipped. What each level shows is
     * defined by the drawable resources.
     */
    public void setUsable(boolean usable) {
        AppMethodBeat.i(8704);
        LevelListDrawable drawables []= new LevelListDrawable[3];
        if (priceText.getBackground() instanceof LevelListDrawable) {
            drawables[0] = (LevelListDrawable) priceText.getBackground();
        }

        if (icon.getBackground() instanceof LevelListDrawable) {
            drawables[1] = (LevelListDrawable) icon.getBackground();
        }

        if (icon.getDrawable() instanceof LevelListDrawable) {
            drawables[2] = (LevelListDrawable) icon.getDrawable();
        }

        for (LevelListDrawable drawable : drawables) {
            if (drawable != null) {
                drawable.setLevel(usable ? 0 : 1);
            }
        }
        // The usable color is an opaque dark gray literal; the disabled color comes from the
        // module's color resource.
        priceText.setTextColor(usable ? Color.parseColor("#ff111111") : LuxResourcesKt.getColor(R.color.disabledTextColor));
        AppMethodBeat.o(8704);
    }
}
