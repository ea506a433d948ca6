/*
 * Keeps an item row's child views cached by id and offers setters over them that return the holder
 * for chaining. Child click and long-press registration wires each view's listener to the adapter
 * given by setAdapter. At event time, the listener turns the holder's adapter position into a data
 * position by subtracting the adapter's header count.
 */
package com.velvatra.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Holds one item's views, found once by id, with setters that return the holder for chaining. Views
 * registered with addOnClickListener report their clicks to the adapter's child click listener.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    /**
     * Holds findViewById results by id. A missing view is stored as null, and get then returns
     * null, so that id is searched again on each lookup.
     */
    private final SparseArray<View> views = new SparseArray<>();
    /**
     * Ids passed to addOnClickListener, without duplicates and in insertion order; long-press ids
     * are not recorded here.
     */
    private final Set<Integer> childClickViewIds = new LinkedHashSet<>();
    /**
     * Set by setAdapter; until then, child clicks do nothing and child long presses return false.
     */
    private BaseQuickAdapter adapter;

    public BaseViewHolder(View view) {
        super(view);
    }

    public Context getContext() {
        return itemView.getContext();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(@IdRes int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public BaseViewHolder setText(@IdRes int viewId, CharSequence value) {
        // The id must name a TextView in the row, otherwise the call on view throws.
        TextView view = getView(viewId);
        view.setText(value);
        return this;
    }

    public BaseViewHolder setText(@IdRes int viewId, @StringRes int strId) {
        TextView view = getView(viewId);
        view.setText(strId);
        return this;
    }

    public BaseViewHolder setTextColor(@IdRes int viewId, int textColor) {
        TextView view = getView(viewId);
        view.setTextColor(textColor);
        return this;
    }

    public BaseViewHolder setImageResource(@IdRes int viewId, int imageResId) {
        ImageView view = getView(viewId);
        view.setImageResource(imageResId);
        return this;
    }

    public BaseViewHolder setBackgroundColor(@IdRes int viewId, int color) {
        getView(viewId).setBackgroundColor(color);
        return this;
    }

    public BaseViewHolder setBackgroundRes(@IdRes int viewId, int backgroundRes) {
        getView(viewId).setBackgroundResource(backgroundRes);
        return this;
    }

    /** VISIBLE when visible, else INVISIBLE (the view keeps its space). */
    public BaseViewHolder setVisible(@IdRes int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    /** VISIBLE when visible, else GONE. */
    public BaseViewHolder setGone(@IdRes int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public BaseViewHolder setTag(@IdRes int viewId, Object tag) {
        getView(viewId).setTag(tag);
        return this;
    }

    public BaseViewHolder setOnClickListener(@IdRes int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }

    /** The views' clicks go to the adapter's OnItemChildClickListener with this item's position. */
    public BaseViewHolder addOnClickListener(@IdRes int... viewIds) {
        for (int id : viewIds) {
            // The id is recorded before the lookup, so it stays in the set even when the row lacks
            // that view.
            childClickViewIds.add(id);
            View view = getView(id);
            if (view == null) continue;
            if (!view.isClickable()) view.setClickable(true);
            view.setOnClickListener(v -> {
                if (adapter == null || adapter.getOnItemChildClickListener() == null) return;
                // The position is read at click time, so a recycled or moved holder reports where
                // it is now. NO_POSITION, for example while the item is being removed, drops the
                // click.
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                // With one header view, a click at adapter position 4 reaches the listener as data
                // position 3.
                adapter.getOnItemChildClickListener().onItemChildClick(
                        adapter, v, position - adapter.getHeaderLayoutCount());
            });
        }
        return this;
    }

    /** The views' long presses go to the adapter's OnItemChildLongClickListener with this item's position. */
    public BaseViewHolder addOnLongClickListener(@IdRes int... viewIds) {
        for (int id : viewIds) {
            View view = getView(id);
            if (view == null) continue;
            if (!view.isLongClickable()) view.setLongClickable(true);
            view.setOnLongClickListener(v -> {
                if (adapter == null || adapter.getOnItemChildLongClickListener() == null) return false;
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return false;
                // The listener's result is returned to the view, so true consumes the long press.
                return adapter.getOnItemChildLongClickListener().onItemChildLongClick(
                        adapter, v, position - adapter.getHeaderLayoutCount());
            });
        }
        return this;
    }

    public Set<Integer> getChildClickViewIds() {
        // Returns the holder's own set, not a copy, so caller changes affect it.
        return childClickViewIds;
    }

    public BaseViewHolder setAdapter(BaseQuickAdapter adapter) {
        this.adapter = adapter;
        return this;
    }
}
