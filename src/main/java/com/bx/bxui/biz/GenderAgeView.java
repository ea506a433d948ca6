/*
 * Shows a gender badge with an optional age beside it. The badge is a horizontal LinearLayout that
 * inflates a layout holding a gender TextView and an age TextView. updateGenderAndAge is the path
 * the public setters share: for gender "1" or "0" it shows the view, shows a clamped age or hides
 * it, picks the background and colours for that gender, and resets the width. For any other gender
 * it hides the whole view. onMeasure forces the view to exactly contentWidth by contentHeight
 * pixels. The age text is assembled digit by digit from string resources.
 */
package com.bx.bxui.biz;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bx.bxui.R;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.lux.utils.LuxResourcesKt;
import com.velvatra.lux.utils.LuxScreenUtil;

public class GenderAgeView extends LinearLayout {
    public TextView genderView;
    public TextView ageView;
    /**
     * Pixel sizes set in initView and passed to onMeasure as EXACTLY specs; setContentWidth
     * changes the width at runtime.
     */
    public int contentWidth;
    public int contentHeight;

    public GenderAgeView(Context context) {
        this(context, null);
    }

    public GenderAgeView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, -1);
    }

    public GenderAgeView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        AppMethodBeat.i(32555);
        // genderView and ageView stay null until initView runs, so every setter depends on this
        // call happening first.
        initView(context, attributeSet);
        if (isInEditMode()) {
            AppMethodBeat.o(32555);
        } else {
            AppMethodBeat.o(32555);
        }
    }

    private void setAge(int age) {
        AppMethodBeat.i(32573);
        // Visibility is restored here because an earlier hideAge may have set the age view to
        // GONE.
        this.ageView.setVisibility(View.VISIBLE);
        this.ageView.setText(formatAge(age));
        AppMethodBeat.o(32573);
    }

    public final void setContentWidth(int width) {
        AppMethodBeat.i(32568);
        // requestLayout runs only when the width really changes, which avoids a layout pass on
        // repeated updates with the same value.
        if (this.contentWidth != width) {
            this.contentWidth = width;
            requestLayout();
        }
        AppMethodBeat.o(32568);
    }

    private void setGender(String gender) {
        AppMethodBeat.i(32574);
        this.genderView.setVisibility(View.VISIBLE);
        // Only "1" selects the C drawable and colour r. Any other string reaching here, in
        // practice "0", takes drawable B and colour s.
        if ("1".equals(gender)) {
            setBackgroundResource(R.drawable.C);
            this.genderView.setText(R.string.c);
            // The gender and age texts always share the same colour.
            this.genderView.setTextColor(LuxResourcesKt.getColor(R.color.r));
            this.ageView.setTextColor(LuxResourcesKt.getColor(R.color.r));
        } else {
            setBackgroundResource(R.drawable.B);
            this.genderView.setText(R.string.b);
            this.genderView.setTextColor(LuxResourcesKt.getColor(R.color.s));
            this.ageView.setTextColor(LuxResourcesKt.getColor(R.color.s));
        }
        AppMethodBeat.o(32574);
    }

    // Clamps the age to 18..99 and builds it from per-digit string resources.
    public final String formatAge(int age) {
        String label;
        AppMethodBeat.i(32576);
        // Worked values: age 150 becomes 99 and gives the labels for 9 and 9. Age 5 or a negative
        // age becomes 18 and gives the labels for 1 and 8.
        int clampedAge = age >= 100 ? 99 : age;
        if (clampedAge < 18) {
            clampedAge = 18;
        }
        if (clampedAge >= 10) {
            label = getDigitLabel(clampedAge / 10) + getDigitLabel(clampedAge % 10);
        } else {
            label = getDigitLabel(clampedAge);
        }
        AppMethodBeat.o(32576);
        return label;
    }

    public final void hideAge() {
        AppMethodBeat.i(32571);
        // The age is gone, so it takes no space.
        this.ageView.setVisibility(View.GONE);
        AppMethodBeat.o(32571);
    }

    public void initView(Context context, AttributeSet attributeSet) {
        AppMethodBeat.i(32557);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
        // With attachToRoot true, the inflated children are added to this view, so the
        // findViewById lookups below can find them.
        LayoutInflater.from(context).inflate(R.layout.m, this, true);
        this.genderView = findViewById(R.id.v);
        this.ageView = findViewById(R.id.a);
        // Both sides default to LuxScreenUtil.dp2px(13.0f). onMeasure enforces these values.
        this.contentWidth = LuxScreenUtil.dp2px(13.0f);
        this.contentHeight = LuxScreenUtil.dp2px(13.0f);
        AppMethodBeat.o(32557);
    }

    @Override
    public void onFinishInflate() {
        AppMethodBeat.i(32581);
        super.onFinishInflate();
        if (isInEditMode()) {
            AppMethodBeat.o(32581);
        } else {
            AppMethodBeat.o(32581);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        AppMethodBeat.i(32582);
        super.onLayout(changed, left, top, right, bottom);
        if (isInEditMode()) {
            AppMethodBeat.o(32582);
        } else {
            AppMethodBeat.o(32582);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        AppMethodBeat.i(32559);
        // The incoming specs are ignored, so the parent cannot resize this view.
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(this.contentWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(this.contentHeight, View.MeasureSpec.EXACTLY));
        AppMethodBeat.o(32559);
    }

    public void setAgeSize(int size) {
        AppMethodBeat.i(32580);
        // TextView.setTextSize(float) reads the value in scaled pixels (sp), not raw pixels.
        this.ageView.setTextSize(size);
        AppMethodBeat.o(32580);
    }

    public void setGenderAndAge(int gender) {
        AppMethodBeat.i(32560);
        // The int is turned into a string, for example 1 becomes "1", so it matches the string
        // checks in updateGenderAndAge.
        setGenderAndAge(String.valueOf(gender));
        AppMethodBeat.o(32560);
    }

    public void setGenderAndAge(String gender) {
        AppMethodBeat.i(32562);
        // An age of -1 fails the age > 0 test and hides the age view.
        updateGenderAndAge(gender, -1);
        AppMethodBeat.o(32562);
    }

    public void setGenderAndAgeValue(int gender, int age) {
        AppMethodBeat.i(32564);
        updateGenderAndAge(String.valueOf(gender), age);
        AppMethodBeat.o(32564);
    }

    public void updateGenderAndAge(String gender, int age) {
        AppMethodBeat.i(32566);
        // A null gender fails both equals checks and hides the view.
        if ("1".equals(gender) || "0".equals(gender)) {
            setVisibility(View.VISIBLE);
            // The age is shown only when a positive age is given, otherwise it is hidden.
            if (age > 0) {
                setAge(age);
            } else {
                hideAge();
            }
            setGender(gender);
            // Each successful update puts the width back to 13dp, undoing any earlier
            // setContentWidth call.
            setContentWidth(LuxScreenUtil.dp2px(13.0f));
        } else {
            setVisibility(View.GONE);
        }
        AppMethodBeat.o(32566);
    }

    public final String getDigitLabel(int digit) {
        AppMethodBeat.i(32579);
        int resId;
        // formatAge only passes digits 0 to 9. The default case maps any other value to the label
        // for 0.
        switch (digit) {
            case 0:
                resId = R.string.d;
                break;
            case 1:
                resId = R.string.e;
                break;
            case 2:
                resId = R.string.f;
                break;
            case 3:
                resId = R.string.g;
                break;
            case 4:
                resId = R.string.h;
                break;
            case 5:
                resId = R.string.i;
                break;
            case 6:
                resId = R.string.j;
                break;
            case 7:
                resId = R.string.k;
                break;
            case 8:
                resId = R.string.l;
                break;
            case 9:
                resId = R.string.m;
                break;
            default:
                resId = R.string.d;
                break;
        }
        // The label comes from the current resources, so it follows the active locale.
        String label = getResources().getString(resId);
        AppMethodBeat.o(32579);
        return label;
    }
}
