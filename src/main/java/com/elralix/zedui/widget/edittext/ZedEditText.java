/*
 * Wraps an inflated layout holding an edit field, a clear icon and a trailing icon, and exposes
 * them through fields and getters. initView inflates the layout into this RelativeLayout, looks up
 * the three children and wires the trailing icon's click to an optional callback. That callback is
 * held in afterClickListener and can be set or replaced at any time. Callers toggle the clear
 * icon's visibility from outside.
 */
package com.elralix.zedui.widget.edittext;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.zedui.R;
import com.velvatra.tracker.annotation.TrackerDataInstrumented;
import com.velvatra.tracker.autopoint.AutoTrackerHelper;

public class ZedEditText extends RelativeLayout {

    public EditText editText;
    public ImageView clearImageView;
    public ImageView afterClickImageView;

    public ZedIvAfterClickListener afterClickListener;

    /**
     * This constructor inflates nothing, so the view fields stay null when the widget is built
     * this way.
     */
    public ZedEditText(Context context) {
        super(context);
    }

    public ZedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(20111);
        // Only this constructor runs initAttributes, and always before initView; the
        // three-argument one goes straight to initView.
        initAttributes(context, attrs);
        initView(context);
        AppMethodBeat.o(20111);
    }

    public ZedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(20112);
        initView(context);
        AppMethodBeat.o(20112);
    }

    public final void initAttributes(Context context, AttributeSet attrs) {

    }

    public final void initView(Context context) {
        AppMethodBeat.i(20113);
        // Inflating with this as the root attaches the layout's views as children, so the
        // findViewById lookups below can find them.
        LayoutInflater.from(context).inflate(R.layout.e, this);
        editText = findViewById(R.id.O1);
        clearImageView = findViewById(R.id.Q1);
        afterClickImageView = findViewById(R.id.P1);
        afterClickImageView.setOnClickListener(new OnClickListener() {
            @Override
            @TrackerDataInstrumented
            public void onClick(View v) {
                AppMethodBeat.i(20108);
                // The callback is read at click time, so a listener set after initialization still
                // applies; with none set, the click only reaches the tracker call.
                if (afterClickListener != null) {
                    afterClickListener.onAfterClick(v);
                }
                AutoTrackerHelper.onViewLongClick(v);
                AppMethodBeat.o(20108);
            }
        });
        AppMethodBeat.o(20113);
    }

    public EditText getmEditText() {
        return editText;
    }

    public ZedIvAfterClickListener getmZedIvAfterClickListener() {
        return afterClickListener;
    }

    public void setmZedEtIsVisibility(boolean b) {
        AppMethodBeat.i(20115);
        // true shows the clear icon; false uses GONE, so the icon also stops taking space in the
        // layout.
        clearImageView.setVisibility(b ? VISIBLE : GONE);
        AppMethodBeat.o(20115);
    }

    public void setmZedIvAfterClickListener(ZedIvAfterClickListener afterClickListener) {
        this.afterClickListener = afterClickListener;
    }


    /**
     * Callback for clicks on the trailing icon; it receives the clicked view.
     */
    public interface ZedIvAfterClickListener {
        void onAfterClick(View v);
    }
}
