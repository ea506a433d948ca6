/*
 * A layout that inflates an ExpandTextView and a toggle view and turns clicks on either into
 * expand or collapse. onClick acts only when setCloseText has cut the text: it toggles, shows the
 * toggle view while expanded and hides it while collapsed, then reports the new state to the
 * ExpandListener. setCloseText and setMaxLines forward to the inner text view.
 */
package com.elralix.ui.widget.expandable;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.ui.R;
import com.velvatra.tracker.annotation.TrackerDataInstrumented;
import com.velvatra.tracker.autopoint.AutoTrackerHelper;

/**
 * 收缩/展开文本类
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener
{
    /**
     * Holds the cut and expanded state that onClick reads.
     */
    public ExpandTextView contentText;
    public TextView toggleView;
    public ExpandListener expandListener;

    public ExpandableTextView(Context context) {
        super(context);
        AppMethodBeat.i(20689);
        this.initView(context);
        AppMethodBeat.o(20689);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(20691);
        this.initView(context);
        AppMethodBeat.o(20691);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(20693);
        this.initView(context);
        AppMethodBeat.o(20693);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        AppMethodBeat.i(20696);
        this.initView(context);
        AppMethodBeat.o(20696);
    }

    public final void initView(Context context) {
        AppMethodBeat.i(20699);
        // Both children are looked up by id and given click listeners right away, so the inflated
        // layout must contain them.
        LayoutInflater.from(context).inflate(R.layout.c, this, true);
        contentText = findViewById(R.id.k);
        toggleView = findViewById(R.id.j);
        contentText.setOnClickListener(this);
        toggleView.setOnClickListener(this);
        AppMethodBeat.o(20699);
    }

    /**
     * 点击事件处理，点击内容区域或者文本图标切换收缩/展开
     */
    @TrackerDataInstrumented
    @Override
    public void onClick(View v) {
        AppMethodBeat.i(20701);
        // Clicks on text that was not cut change nothing but are still tracked.
        if (this.contentText.isCollapsible()) {
            this.contentText.toggleExpand();
            // Read after toggleExpand has flipped the state, so it reflects the new state.
            if (contentText.isExpanded()) {
                toggleView.setVisibility(View.VISIBLE);
            } else {
                toggleView.setVisibility(View.GONE);
            }
            if (this.expandListener != null) {
                this.expandListener.onExpandChanged(this.contentText.isExpanded());
            }
        }
        // Every click is passed to the tracker, whether or not it toggled anything.
        AutoTrackerHelper.onViewClick(v);
        AppMethodBeat.o(20701);
    }

    public void setCloseText(CharSequence closeText){
        AppMethodBeat.i(20710);
        this.contentText.setCloseText(closeText);
        AppMethodBeat.o(20710);
    }

    public void setExpandListener(ExpandListener expandListener) {
        this.expandListener = expandListener;
    }

    /**
     * The cut uses the current line limit, so set this before setCloseText.
     */
    public void setMaxLines(int maxLines) {
        AppMethodBeat.i(20706);
        this.contentText.setContentMaxLines(maxLines);
        AppMethodBeat.o(20706);
    }

    public interface ExpandListener {
        void onExpandChanged(boolean isExpanded);
    }

}
