/*
 * Builds a settings-style row from XML attributes: a title, an optional subtitle and badge, and a
 * trailing slot that holds a text view, a switch or an edit field. The constructor reads every
 * attribute into fields, then inflates the layout and binds the views, and binding reads those
 * fields to set visibility and text. Afterwards getContent and setContent go to the edit field or
 * the text view according to contentType, and the remaining setters change colours.
 */
package com.elralix.zedui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.zedui.R;
import com.elralix.zedui.widget.edittext.CursorEditText;
import com.velvatra.lux.widget.button.LuxSwitch;

/**
 * <p>Description: 文本列表View</p>
 */

public class TextListView extends FrameLayout {

    public String title;
    public String subtitle;
    public boolean showBadge;
    public String content;
    public boolean singleLine;
    public String hint;
    public int hintColor;
    public boolean showArrow;
    /**
     * Chooses the trailing control: "Switch" or "EditText", otherwise a plain text view. It falls
     * back to "TextView" when the attribute is missing.
     */
    public String contentType;

    public TextView titleView;
    public TextView subtitleView;
    public TextView badgeView;
    public TextView contentView;
    public IconfontTextView arrowView;
    public LuxSwitch switchView;
    public CursorEditText editTextView;

    /**
     * Null attrs still yield a TypedArray of defaults, so a row built in code shows a single-line
     * text view and an arrow, with no title.
     */
    public TextListView(Context context) {
        this(context, null);
    }

    public TextListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(19655);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.I);
        title = typedArray.getString(R.styleable.Q);
        subtitle = typedArray.getString(R.styleable.P);
        showBadge = typedArray.getBoolean(R.styleable.R, false);
        content = typedArray.getString(R.styleable.M);
        singleLine = typedArray.getBoolean(R.styleable.N, true);
        hint = typedArray.getString(R.styleable.K);
        hintColor = typedArray.getColor(R.styleable.L, 0);

        contentType = typedArray.getString(R.styleable.O) == null ? "TextView" : typedArray.getString(R.styleable.O);
        showArrow = typedArray.getBoolean(R.styleable.J, true);

        // Inflation must come after the attribute reads, because bindViews applies those fields to
        // the new views.
        inflateLayout(context);

        typedArray.recycle();
        AppMethodBeat.o(19655);

    }

    /**
     * 展示布局
     *
     * @param context
     */
    public final void inflateLayout(Context context) {
        AppMethodBeat.i(19656);
        // Attaches the row layout directly to this FrameLayout.
        LayoutInflater.from(context).inflate(R.layout.C, this, true);
        bindViews();

        AppMethodBeat.o(19656);

    }

    /**
     * 将各个view绑定起来
     */
    public final void bindViews() {
        AppMethodBeat.i(19664);
        titleView = findViewById(R.id.r1);
        subtitleView = findViewById(R.id.t1);
        badgeView = findViewById(R.id.m1);
        contentView = findViewById(R.id.b1);
        arrowView = findViewById(R.id.b0);
        switchView = findViewById(R.id.S0);
        editTextView = findViewById(R.id.G);
        // The arrow follows showArrow here, but the Switch and EditText cases below hide it
        // regardless.
        if (showArrow) { // 展示按钮
            arrowView.setVisibility(VISIBLE);
        } else { // 不展示按钮
            arrowView.setVisibility(GONE);
        }
        // Title and content are set only when non-empty; otherwise the views keep whatever the
        // layout gave them.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if (!TextUtils.isEmpty(subtitle)) {
            subtitleView.setVisibility(VISIBLE);
            subtitleView.setText(subtitle);
        }
        if (showBadge) {
            badgeView.setVisibility(VISIBLE);
        }
        switch (contentType) {
            case "Switch":
                switchView.setVisibility(VISIBLE);
                arrowView.setVisibility(GONE);
                break;
            case "EditText":
                editTextView.setVisibility(VISIBLE);
                arrowView.setVisibility(GONE);
                if (!TextUtils.isEmpty(hint)) {
                    editTextView.setHint(hint);
                }
                break;
            default:
                contentView.setVisibility(VISIBLE);
        }
        // Content, hint colour, line limit and hint are applied to the text view in every mode,
        // even when it stays hidden because a switch or edit field is shown.
        if (!TextUtils.isEmpty(content)) {
            contentView.setText(content);
        }
        // 0 means the colour is unset, so a fully transparent hint colour cannot be chosen.
        if (hintColor != 0) {
            contentView.setHintTextColor(hintColor);
        }
        // With singleLine false, the text wraps to at most two lines.
        if (!singleLine) {
            contentView.setSingleLine(false);
            contentView.setMaxLines(2);
        }
        if (!TextUtils.isEmpty(hint)) {
            contentView.setHint(hint);
        }
        AppMethodBeat.o(19664);

    }


    /**
     * 获取后面文本显示的内容
     *
     * @return
     */
    public String getContent() {
        AppMethodBeat.i(19671);
        // Each return path calls AppMethodBeat.o with the id passed to i on entry, and an added
        // return must do the same. The result is trimmed, and null edit text yields an empty
        // string.
        if (contentType.equals("EditText")) {
            String text = editTextView.getText() == null ? "" : editTextView.getText().toString().trim();
            AppMethodBeat.o(19671);
            return text;
        }
        String text = contentView.getText().toString().trim();
        AppMethodBeat.o(19671);
        return text;
    }

    /**
     * 获取右侧开关状态值
     */
    public Boolean getSwitchContent() {
        AppMethodBeat.i(19672);
        // Reads the switch even when contentType is not "Switch"; in that case the switch is
        // hidden but still bound.
        Boolean aBoolean = switchView.isChecked();
        AppMethodBeat.o(19672);
        return aBoolean;
    }

    /**
     * 设置添加箭头颜色
     *
     * @param color
     */
    public void setArrowColor(@ColorInt int color) {
        AppMethodBeat.i(19668);
        if (null != arrowView) {
            arrowView.setTextColor(color);
        }
        AppMethodBeat.o(19668);

    }

    /**
     * 设置输入框文字显示的内容
     *
     * @param content
     */
    public void setContent(String content) {
        AppMethodBeat.i(19670);
        // Routes the same way as getContent, but stores the text untrimmed.
        if (contentType.equals("EditText")) {
            editTextView.setText(content);
            AppMethodBeat.o(19670);
            return;
        }
        contentView.setText(content);
        AppMethodBeat.o(19670);

    }

    /**
     * 设置内容文字显示的颜色
     *
     * @param color 颜色值
     */
    public void setContentColor(@ColorInt int color) {
        AppMethodBeat.i(19669);
        if (null != contentView) {
            contentView.setTextColor(color);
        }
        AppMethodBeat.o(19669);

    }

    /**
     * 设置控件标题颜色
     *
     * @param color
     */
    public void setTitleColor(@ColorInt int color) {
        AppMethodBeat.i(19666);
        if (null != titleView) {
            titleView.setTextColor(color);
        }
        AppMethodBeat.o(19666);

    }
}
