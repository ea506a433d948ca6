/*
 * FrameLayout that inflates a price layout into itself and keeps its text view. Each of the four
 * constructors calls initView right after super, so priceText is set before any setPrice call.
 */
package com.bx.deal.business.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.bx.deal.business.R;
import com.bx.soraka.trace.core.AppMethodBeat;

public class VipPriceView extends FrameLayout {

    public TextView priceText;

    public VipPriceView(@NonNull Context context) {
        super(context);
        AppMethodBeat.i(8673);
        initView();
        AppMethodBeat.o(8673);
    }

    public VipPriceView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(8675);
        initView();
        AppMethodBeat.o(8675);
    }

    public VipPriceView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(8678);
        initView();
        AppMethodBeat.o(8678);
    }

    /**
     * This constructor form exists only from API 21.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public VipPriceView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        AppMethodBeat.i(8681);
        initView();
        AppMethodBeat.o(8681);
    }

    /**
     * Inflating with this as root attaches the layout's children to this view. The returned root
     * is this view, and findViewById searches those children.
     */
    public final void initView() {
        AppMethodBeat.i(8684);
        View root = LayoutInflater.from(getContext()).inflate(R.layout.vipPriceLayout, this);
        priceText = root.findViewById(R.id.priceTextId);
        AppMethodBeat.o(8684);
    }

    /**
     * Forwards the string unchanged to the inflated text view.
     */
    public void setPrice(String price){
        AppMethodBeat.i(8686);
        priceText.setText(price);
        AppMethodBeat.o(8686);
    }

}
