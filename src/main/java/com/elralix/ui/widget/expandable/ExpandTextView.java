/*
 * A TextView that shows text cut to a line limit and ending in "..." plus a colored expand label,
 * and that can toggle between this cut form and the full text. setCloseText keeps the full text
 * and measures it with createLayout at layoutWidth minus horizontal padding. If it needs more
 * lines than the current limit, it drops characters from the end until the cut text with "..." and
 * the label fits, then appends the label span. toggleExpand switches between no line limit with
 * the full text and contentMaxLines with setCloseText run again. The collapsible flag, set by
 * setCloseText, tells callers whether toggling does anything.
 */
package com.elralix.ui.widget.expandable;

import android.content.Context;
import android.os.Build;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.ui.R;
import com.velvatra.util.base.ResourceUtils;

public class ExpandTextView extends AppCompatTextView {
    /**
     * Full, uncut text from the last setCloseText; toggleExpand shows it when expanding.
     */
    public String closeText;
    /**
     * Width that createLayout measures against, less the padding; nothing in this class assigns it
     * beyond the initial 0.
     */
    public int layoutWidth = 0;
    public int contentMaxLines = 3; // 收缩时的最大行数
    /**
     * Label text with its color span, built by createExpandSpan from expandTextResId.
     */
    public SpannableString expandSpan = null;
    public int expandTextResId = R.string.c;
    public boolean collapsible = false;
    public boolean expanded = false;

    public ExpandTextView(Context context) {
        super(context);
        AppMethodBeat.i(20667);
        createExpandSpan();
        AppMethodBeat.o(20667);
    }

    public ExpandTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(20670);
        createExpandSpan();
        AppMethodBeat.o(20670);
    }

    public ExpandTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(20671);
        createExpandSpan();
        AppMethodBeat.o(20671);
    }

    /**
     * 根据给定的文本创建收缩或展开的文本layout实例，用于判断是否以及如何展示全文
     */
    public final Layout createLayout(String text) {
        AppMethodBeat.i(20678);
        // Line spacing getters exist only from JELLY_BEAN, so older releases measure with a
        // multiplier of 1 and no extra spacing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            StaticLayout staticLayout = new StaticLayout(text, getPaint(), layoutWidth - getPaddingLeft() - getPaddingRight(), Layout.Alignment.ALIGN_NORMAL, getLineSpacingMultiplier(), getLineSpacingExtra(), false);
            AppMethodBeat.o(20678);
            return staticLayout;
        } else {
            StaticLayout staticLayout = new StaticLayout(text, getPaint(), layoutWidth - getPaddingLeft() - getPaddingRight(), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
            AppMethodBeat.o(20678);
            return staticLayout;
        }
    }

    public final void createExpandSpan() {
        AppMethodBeat.i(20674);
        String tempString = ResourceUtils.getString(expandTextResId);
        expandSpan = new SpannableString(tempString);
        // The fixed ARGB color covers the whole label string.
        ForegroundColorSpan fcs = new ForegroundColorSpan(0xff9b9b9b);
        expandSpan.setSpan(fcs, 0, tempString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        AppMethodBeat.o(20674);
    }

    /**
     * 是否折叠(文本是否超过最大显示行数)
     */
    public boolean isCollapsible() {
        return this.collapsible;
    }

    /**
     * 展开
     */
    public boolean isExpanded() {
        return this.expanded;
    }

    /**
     * 收缩或展开文本切换 ，点击文本调用
     */
    public void toggleExpand() {
        AppMethodBeat.i(20681);
        // Collapsing restores the line limit first, so setCloseText cuts against contentMaxLines.
        if (this.expanded) {
            setMaxLines(this.contentMaxLines);
            setCloseText(this.closeText);
        } else {
            // Expanding removes the line limit and shows the full text without the label.
            setMaxLines(Integer.MAX_VALUE);
            setText(this.closeText);
        }
        // The flag flips only after the text has been updated.
        this.expanded = !this.expanded;
        AppMethodBeat.o(20681);
    }

    /**
     * 设置各个状态下的文本内容
     */
    public void setCloseText(CharSequence closeText) {
        AppMethodBeat.i(20676);
        String closeString;

        if (this.expandSpan == null) {
            this.createExpandSpan();
        }
        this.closeText = closeText.toString();
        boolean collapseNeeded = false;
        int maxLines;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // 版本兼容，获取当前最大行数
            maxLines = getMaxLines();
        } else {
            maxLines = this.contentMaxLines;
        }

        closeString = this.closeText;
        closeString = new StringBuilder(closeString).toString();
        // With no line limit the text is shown uncut.
        if (maxLines != -1) {

            // 获取收缩文本排版实体
            Layout mLayout = this.createLayout(closeString);

            // 如果文本实际的行数小于最大允许行数直接展示文本，否则需要收缩全文
            if (mLayout.getLineCount() > maxLines) {
                // Keeps the text up to the end of the last permitted line; for example, with
                // maxLines 3, getLineEnd(2) gives the end offset of the third line.
                String tempText = this.closeText.substring(0, mLayout.getLineEnd(maxLines - 1)).trim();
                // The candidate is measured with "..." and the label's plain string, so the
                // label's width counts toward the line count.
                Layout layout = this.createLayout(this.closeText.substring(0, mLayout.getLineEnd(maxLines - 1)).trim() + "..." + this.expandSpan);
                String temString;
                // 不断截短子串，直到拼接展开文本后不超过最大行数
                while(layout.getLineCount() > maxLines) {

                    // Each pass drops the last character and measures again, stopping once the
                    // text fits or is empty.
                    int lastSpace = tempText.length() - 1;
                    if (lastSpace == -1) {
                        break;
                    }
                    tempText = tempText.substring(0, lastSpace);
                    temString = tempText + "..." + this.expandSpan;
                    layout = this.createLayout(temString);
                }

                // The label is left out here and appended as a span after setText, which keeps its
                // color.
                closeString = tempText + "...";
                collapseNeeded = true;
            }
        }
        setText(closeString);
        if (collapseNeeded) {
            // 文本处理后，超过最大行数，设置展开文本模式
            this.append(this.expandSpan);
            this.setMovementMethod(LinkMovementMethod.getInstance());
        }
        // Set on every call, so text that fits clears a previous true value.
        this.collapsible = collapseNeeded;
        AppMethodBeat.o(20676);
    }

    /**
     * 设置收缩时的最大行数
     */
    public void setContentMaxLines(int maxLines) {
        AppMethodBeat.i(20672);
        // Stored for toggleExpand and applied to the view at once.
        this.contentMaxLines = maxLines;
        this.setMaxLines(maxLines);
        AppMethodBeat.o(20672);
    }

}
