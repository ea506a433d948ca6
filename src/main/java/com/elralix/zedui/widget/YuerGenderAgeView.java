/*
 * Shows a gender icon and an age text from an inflated layout. Each constructor calls initView
 * once, which inflates the layout into this LinearLayout and keeps the age text view in a field.
 * It also gives that view a font loaded from the app's assets, while the gender view and container
 * are looked up but held only in locals.
 */
package com.elralix.zedui.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.zedui.R;

/**
 * <p>Description: 年龄性别显示</p>
 */

public class YuerGenderAgeView extends LinearLayout {

    public TextView ageView;

    public YuerGenderAgeView(Context context) {
        super(context);
        AppMethodBeat.i(19721);
        initView();
        AppMethodBeat.o(19721);

    }



    public YuerGenderAgeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(19722);
        initView();
        AppMethodBeat.o(19722);

    }



    public YuerGenderAgeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(19723);
        initView();
        AppMethodBeat.o(19723);

    }

    /**
     * 初始化view
     */
    public final void initView() {
        AppMethodBeat.i(19725);
        LayoutInflater.from(getContext()).inflate(R.layout.z, this);
        IconfontTextView genderView = findViewById(R.id.M);
        ageView = findViewById(R.id.v1);
        // The font is loaded from assets again on every construction, and the asset path must
        // exist in the packaged app.
        Typeface typeFace =Typeface.createFromAsset(getContext().getAssets(),"iconfont/GilroyMedium.otf");
        ageView.setTypeface(typeFace);
        LinearLayout ageContainerView = findViewById(R.id.s0);
        AppMethodBeat.o(19725);

    }
}
