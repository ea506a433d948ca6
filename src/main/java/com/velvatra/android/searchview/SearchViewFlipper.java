/*
 * A ViewFlipper that shows search placeholder texts one at a time, switching every five seconds
 * with the in and out animations set by both constructors. setData inflates one item view per
 * placeholder, gives its text the current textColor and tags it with its data, then flips only
 * when there are two or more entries. As a LifecycleObserver it passes resume and pause to
 * onWindowVisibilityChanged, so ViewFlipper resumes or pauses flipping, but only while
 * placeholders are held.
 */
package com.velvatra.android.searchview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.ColorInt;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.util.base.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchViewFlipper extends ViewFlipper implements LifecycleObserver {
    public final List<SearchPlaceholderData> placeholders = new ArrayList<>();
    /**
     * Applies only to views built by later setData calls; setTextColor does not recolour items
     * already shown.
     */
    public int textColor = Color.parseColor("#999999");

    public SearchViewFlipper(Context context) {
        super(context);
        AppMethodBeat.i(17432);
        configureAnimations(context);
        AppMethodBeat.o(17432);
    }

    public SearchViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(17434);
        configureAnimations(context);
        AppMethodBeat.o(17434);
    }

    public void setData(List<SearchPlaceholderData> datas) {
        AppMethodBeat.i(17439);
        // Views are always removed, but placeholders are only replaced when the ListUtils.isEmpty check
        // passes, so getData may still return the previous list.
        removeAllViews();

        if (!ListUtils.isEmpty(datas)) {
            placeholders.clear();
            placeholders.addAll(datas);
            for (SearchPlaceholderData data : datas) {
                // Inflated with no parent; addView then attaches it to this flipper.
                View view = LayoutInflater.from(getContext()).inflate(R.layout.itemPlaceholder, null);
                TextView tv = view.findViewById(R.id.textView);
                tv.setText(data.getText());
                tv.setTextColor(textColor);
                // Tagging each TextView with its data lets code holding the displayed view read
                // which placeholder it shows.
                tv.setTag(data);
                addView(view);
            }
        }

        // A single item stays still; null, empty or one-entry input stops any running flip.
        if (datas != null && datas.size() > 1) {
            startFlipping();
        } else {
            stopFlipping();
        }
        AppMethodBeat.o(17439);
    }

    public List<SearchPlaceholderData> getData() {
        return placeholders;
    }

    public final void configureAnimations(Context context) {
        AppMethodBeat.i(17437);
        setInAnimation(context, R.anim.inAnimation);
        setOutAnimation(context, R.anim.outAnimation);
        setFlipInterval(5000);
        // With auto-start the flipper begins flipping once attached to a window; setData may then
        // stop it for short lists.
        setAutoStart(true);
        AppMethodBeat.o(17437);
    }

    /**
     * Clears views and stops flipping but keeps placeholders, so the lifecycle handlers still
     * treat the data as present.
     */
    public void reset() {
        AppMethodBeat.i(17442);
        stopFlipping();
        removeAllViews();
        AppMethodBeat.o(17442);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private void onResume() {
        AppMethodBeat.i(17444);
        if (!ListUtils.isEmpty(getData())) {
            // Calls ViewFlipper's visibility hook directly, so the running state follows the
            // host's lifecycle rather than real window visibility.
            onWindowVisibilityChanged(View.VISIBLE);
        }
        AppMethodBeat.o(17444);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private void onPause() {
        AppMethodBeat.i(17447);
        if (!ListUtils.isEmpty(getData())) {
            onWindowVisibilityChanged(View.GONE);
        }
        AppMethodBeat.o(17447);
    }

    public void setTextColor(@ColorInt int textColor) {
        this.textColor = textColor;
    }
}
