/*
 * Wraps a list item view for an adapter. Views are looked up by id once and cached, and the setter
 * methods return the holder so calls can be chained. Child views registered through
 * addOnClickListener report clicks to the adapter's item-child click listener, with the adapter's
 * header count removed from the position. The adapter must be attached with setAdapter before any
 * position lookup or click dispatch, because getAdjustedPosition and the click handler both read
 * the adapter field. Each AppMethodBeat.i call is paired with an o call carrying the same number
 * before the method returns.
 */
package com.elralix.ui.recycleview;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.adapter.BaseQuickAdapter;
import com.velvatra.tracker.annotation.TrackerDataInstrumented;
import com.velvatra.tracker.autopoint.AutoTrackerHelper;

import java.util.HashSet;
import java.util.LinkedHashSet;

/**
 * 支持内部view点击事件
 */
@Deprecated
public class BaseViewHolder extends com.velvatra.adapter.BaseViewHolder {

    /**
     * Cache from view id to found view, filled lazily by getView so repeated setter calls on the
     * same id skip the tree search.
     */
    public final SparseArray<View> views;
    /**
     * Ids registered for child clicks, kept in registration order; getClickIds hands out this live
     * set, so changes made by callers show up here.
     */
    public final LinkedHashSet<Integer> clickIds;
    public final LinkedHashSet<Integer> longClickIds;
    public final HashSet<Integer> childIds;
    /**
     * Set by setAdapter and null until then; getAdjustedPosition and the click handler both
     * dereference it.
     */
    public BaseQuickAdapter adapter;

    public BaseViewHolder(View itemView) {
        super(itemView);
        AppMethodBeat.i(18513);
        views = new SparseArray<>();
        clickIds = new LinkedHashSet<>();
        longClickIds = new LinkedHashSet<>();
        childIds = new HashSet<>();
        AppMethodBeat.o(18513);
    }

    public final int getAdjustedPosition() {
        AppMethodBeat.i(18515);
        // Layout position minus header rows, so item indices start at 0: with one header, the row
        // at layout position 3 maps to item 2.
        int adjPosition = getLayoutPosition() - adapter.getHeaderLayoutCount();
        AppMethodBeat.o(18515);
        return adjPosition;
    }

    public Context getContext() {
        AppMethodBeat.i(18521);
        Context context = itemView.getContext();
        AppMethodBeat.o(18521);
        return context;
    }

    /**
     * Returns the field itself, not a copy; the declared HashSet type still holds the
     * LinkedHashSet, so iteration keeps registration order.
     */
    public HashSet<Integer> getClickIds() {
        return clickIds;
    }

    public HashSet<Integer> getLongClickIds() {
        return longClickIds;
    }

    public HashSet<Integer> getChildIds() {
        return childIds;
    }

    /**
     * Will set the text of a TextView.
     */
    public BaseViewHolder setText(@IdRes int viewId, CharSequence text) {
        AppMethodBeat.i(18523);
        TextView view = getView(viewId);
        view.setText(text);
        AppMethodBeat.o(18523);
        return this;
    }

    /**
     * Will set the text of a TextView.
     */
    public BaseViewHolder setTextResource(@IdRes int viewId, @StringRes int strId) {
        AppMethodBeat.i(18524);
        TextView view = getView(viewId);
        view.setText(strId);
        AppMethodBeat.o(18524);
        return this;
    }

    public BaseViewHolder setImageResource(@IdRes int viewId, @DrawableRes int imageResId) {
        AppMethodBeat.i(18525);
        ImageView view = getView(viewId);
        view.setImageResource(imageResId);
        AppMethodBeat.o(18525);
        return this;
    }

    public BaseViewHolder setBackgroundColor(@IdRes int viewId, @ColorInt int color) {
        AppMethodBeat.i(18526);
        View view = getView(viewId);
        view.setBackgroundColor(color);
        AppMethodBeat.o(18526);
        return this;
    }

    public BaseViewHolder setTextColor(@IdRes int viewId, @ColorInt int color) {
        AppMethodBeat.i(18528);
        TextView view = getView(viewId);
        view.setTextColor(color);
        AppMethodBeat.o(18528);
        return this;
    }

    /**
     * Will set visibility of the view to VISIBLE or GONE.
     */
    public BaseViewHolder setVisible(@IdRes int viewId, boolean visible) {
        AppMethodBeat.i(18532);
        View view = getView(viewId);
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        AppMethodBeat.o(18532);
        return this;
    }

    /**
     * Add an action to set an OnClickListener on a view.
     */
    public BaseViewHolder addOnClickListener(@IdRes final int viewId) {
        AppMethodBeat.i(18549);
        // The id is recorded even when this item has no view with it, in which case no listener is
        // attached.
        clickIds.add(viewId);
        View view = getView(viewId);
        if (view != null) {
            if (!view.isClickable()) {
                view.setClickable(true);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @TrackerDataInstrumented
                @Override
                public void onClick(View v) {
                    AppMethodBeat.i(18508);
                    // The adapter and position are read when the click happens, not when the
                    // listener is set, so a later setAdapter or item move is reflected; nothing is
                    // dispatched when no child click listener is registered.
                    if (getAdapter(BaseViewHolder.this).getOnItemChildClickListener() != null) {
                        getAdapter(BaseViewHolder.this).getOnItemChildClickListener().onItemChildClick(getAdapter(BaseViewHolder.this), v, getItemPosition(BaseViewHolder.this));
                    }
                    AutoTrackerHelper.onViewLongClick(v);
                    AppMethodBeat.o(18508);
                }
            });
        }
        AppMethodBeat.o(18549);
        return this;
    }

    /**
     * Retrieve the view if it already exists. Otherwise call findViewById.
     *
     * @param viewId The id of the view to retrieve.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(@IdRes int viewId) {
        AppMethodBeat.i(18574);
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        AppMethodBeat.o(18574);
        // The cast is unchecked: asking for a TextView on an id that holds an ImageView fails with
        // ClassCastException in the caller, not here.
        return (T) view;
    }

    public static int getItemPosition(BaseViewHolder holder) {
        AppMethodBeat.i(18578);
        int i = holder.getAdjustedPosition();
        AppMethodBeat.o(18578);
        return i;
    }

    public static BaseQuickAdapter getAdapter(BaseViewHolder holder) {
        return holder.adapter;
    }

    public BaseViewHolder setAdapter(BaseQuickAdapter adapter2) {
        // The adapter is kept both in the superclass and in this class's own field, which is the
        // copy that getAdapter and the click handlers read.
        super.setAdapter(adapter2);
        this.adapter = adapter2;
        return this;
    }
}
