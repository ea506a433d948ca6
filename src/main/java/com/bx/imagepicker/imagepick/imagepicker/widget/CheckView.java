/*
 * A text badge that marks a media item as selected, in either a plain mode or a countable mode
 * that shows the selection number. setCountable picks the mode, and calls made for the other mode
 * are logged and ignored. Its enabled state is kept in its own field and shown only through alpha.
 */
package com.bx.imagepicker.imagepick.imagepicker.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.bx.imagepicker.R;
import com.velvatra.lux.utils.LuxResourcesKt;
import com.velvatra.util.log.LogUtil;

public class CheckView extends AppCompatTextView {

    public boolean countable;

    public boolean enabled = true;


    public CheckView(Context context) {
        super(context);
    }

    public CheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean getEnabled() {
        return enabled;
    }

    /**
     * In countable mode the call is logged and ignored; the selection must be set with
     * setCheckedNum.
     */
    public void setChecked(boolean checked) {
        if (countable) {
            LogUtil.i("CheckView is countable, call setCheckedNum() instead.");
            return;
        }

    }

    public void setCheckedNum(int checkedNum) {
        if (!countable) {
            LogUtil.i("CheckView is not countable, call setChecked() instead.");
            return;
        }


        // Integer.MIN_VALUE means "not selected"; any other value must be at least 1. For example
        // 0 or -2 is logged and leaves the badge unchanged.
        if (checkedNum != Integer.MIN_VALUE && checkedNum <= 0) {
            LogUtil.i("checked num can't be negative.");
            return;
        }

        // A positive number sets one background and shows the number as text, e.g. 3 shows "3";
        // Integer.MIN_VALUE sets the other background and clears the text.
        if (checkedNum != Integer.MIN_VALUE) {
            setBackground(LuxResourcesKt.getDrawable(R.drawable.f));
            setText(String.valueOf(checkedNum));
        } else {
            setBackground(LuxResourcesKt.getDrawable(R.drawable.e));
            setText("");
        }
    }

    public void setCountable(boolean countable) {
        this.countable = countable;
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
        }
        setAlpha(this.enabled ? 1 : 0.5f);
    }


}
