/*
 * Footer row that inflates a layout holding a progress bar and a "no more" text view, and starts
 * hidden. The constructor sizes it full width and at least 60dp tall, then finds the two child
 * views. A tap on the row is only passed on to the click tracker.
 */
package com.velvatra.cardbox.pagecontainer.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.brickbox.R;
import com.velvatra.tracker.autopoint.AutoTrackerHelper;

public class CommonLoadMoreView extends LinearLayout implements View.OnClickListener {

    private ProgressBar loadingProgress;

    private TextView noMoreText;

    public CommonLoadMoreView(Context context) {
        this(context, null);
    }

    public CommonLoadMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(1189);
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT: full width, as tall as the content.
        setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        setGravity(Gravity.CENTER);
        // Starts hidden and takes no layout space until made visible.
        setVisibility(GONE);

        float density = getResources().getDisplayMetrics().density;
        // Converts 60dp to pixels, with +0.5 rounding to nearest. For example, density 2.625 gives
        // 157.5 + 0.5 = 158.
        setMinimumHeight((int) (60 * density + 0.5));

        // Inflation must come before the findViewById calls that read its children.
        inflate(getContext(), R.layout.card_common_refresh_foot, this);
        loadingProgress = findViewById(R.id.progressBar);
        noMoreText = findViewById(R.id.tvNoMore);
        // The view listens to itself, so a tap anywhere on the row reaches onClick.
        setOnClickListener(this);
        AppMethodBeat.o(1189);
    }

    @Override
    public void onClick(View v) {
        if(PatchDispatcher.dispatch(new Object[]{v},this, false, 9612, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(1193);
        AutoTrackerHelper.onViewClick(v);
        AppMethodBeat.o(1193);
    }
}
