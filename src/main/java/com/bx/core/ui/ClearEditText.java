/*
 * Edit text that shows a clear icon in its right compound-drawable slot while it holds text, and
 * empties itself when that icon is tapped. The view registers itself as its own focus listener and
 * text watcher. It toggles the icon on focus changes and on every edit, and forwards each new text
 * to an optional OnTextChangedListener.
 */
package com.bx.core.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.bx.core.R;
import com.velvatra.lux.utils.LuxResourcesKt;

public class ClearEditText extends AppCompatEditText implements View.OnFocusChangeListener, TextWatcher {
    public Drawable clearIcon;
    public OnTextChangedListener textChangedListener;

    public interface OnTextChangedListener {
        void onTextChange(String text);
    }

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initClearIcon();
    }

    public final void initClearIcon() {
        // Index 2 is the right drawable, so one set in XML wins over the default resource.
        clearIcon = getCompoundDrawables()[2];
        if (clearIcon == null) {
            clearIcon = LuxResourcesKt.getDrawable(R.drawable.bx_core_edit_clear);
        }
        if (clearIcon != null) {
            // Bounds are required because setClearIconVisible uses setCompoundDrawables, which
            // does not size drawables.
            clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
            setClearIconVisible(false);
            // This wiring happens only when an icon exists; a later setOnFocusChangeListener call
            // from outside replaces this listener.
            setOnFocusChangeListener(this);
            addTextChangedListener(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getCompoundDrawables()[2] != null) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // The hit zone is the icon's width just inside the right padding: with width 600,
                // padding 20 and a 40 px icon, x must fall between 540 and 580. Clearing fires
                // onTextChanged, which hides the icon and reports "" to the listener.
                boolean isInnerWidth = (event.getX() > getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth()) && (event.getX() < (getWidth() - getPaddingRight()));
                if (isInnerWidth) {
                    setText("");
                }
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    public void setClearIconVisible(boolean visible) {
        Drawable rightIcon = visible ? clearIcon : null;
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], rightIcon, getCompoundDrawables()[3]);
    }

    public void setOnTextChangedListener(OnTextChangedListener textChangedListener) {
        this.textChangedListener = textChangedListener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        setClearIconVisible(s.length() > 0);
        if (textChangedListener != null) {
            textChangedListener.onTextChange(s.toString());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
