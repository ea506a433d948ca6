/*
 * Supplies ViewPager2 with one PreviewItemFragment per AlbumItem held in items. Page ids come from
 * the hash of each item's file path, or the item's own hash when the path is empty, and
 * containsItem applies the same derivation so FragmentStateAdapter can tell which existing
 * fragments still match after setItems replaces the list. createFragment records its position in
 * currentPosition, which containsItem consults when no current item yields the id.
 */
package com.bx.imagepicker.imagepick.imagepicker.ui.preview;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.bx.imagepicker.imagepick.imagepicker.model.AlbumItem;
import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

public class PreviewContentAdapter extends FragmentStateAdapter {
    /**
     * Refilled in place by setItems, never reassigned; getItems returns this same list, so a
     * caller that edits it changes the adapter's data without any notify call.
     */
    public ArrayList<AlbumItem> items;

    /**
     * Holds the last position a fragment was created for. containsItem checks every item's id
     * first, then compares ids against the item at this position.
     */
    public int currentPosition;

    public PreviewContentAdapter(@NonNull FragmentActivity fragmentActivity) {
        super(fragmentActivity);
        AppMethodBeat.i(15368);
        this.items = new ArrayList<>();
        AppMethodBeat.o(15368);
    }

    public void setItems(List<AlbumItem> items) {
        AppMethodBeat.i(15376);
        if (this.items != null) {
            this.items.clear();
            this.items.addAll(items);

            // Notifying makes the pager re-query ids through getItemId and containsItem to decide
            // which fragments to keep.
            notifyDataSetChanged();
        }
        AppMethodBeat.o(15376);
    }

    public List<AlbumItem> getItems() {
        return items;
    }

    public AlbumItem getItem(int position) {
        AppMethodBeat.i(15377);
        // Negative or too-large positions, and any position when the list is empty, yield null
        // instead of throwing.
        if (position >= 0 && position < items.size()) {
            AlbumItem item = items.get(position);
            AppMethodBeat.o(15377);
            return item;
        }
        AppMethodBeat.o(15377);
        return null;
    }

    @Override
    public int getItemCount() {
        AppMethodBeat.i(15371);
        int size = items.size();
        AppMethodBeat.o(15371);
        return size;
    }

    @Override
    public long getItemId(int position) {
        AppMethodBeat.i(15373);
        AlbumItem item = items.get(position);
        if (item == null) {
            AppMethodBeat.o(15373);
            return -1;
        }
        if (!TextUtils.isEmpty(item.getFilePath())) {
            // The int hash is widened to long, so two items with equal paths share an id and are
            // treated as the same page.
            long hashCode = item.getFilePath().hashCode();
            AppMethodBeat.o(15373);
            return hashCode;
        }
        long hashCode = item.hashCode();
        AppMethodBeat.o(15373);
        return hashCode;
    }

    @Override
    public boolean containsItem(long itemId) {
        AppMethodBeat.i(15375);
        // First pass: the id is known if any current item derives it.
        for (int i = 0; i < items.size(); i++) {
            if (getItemId(i) == itemId) {
                AppMethodBeat.o(15375);
                return true;
            }
        }
        // Example: after setItems shrinks the list to 2 items while currentPosition is 2, this
        // branch hands the decision to the base class.
        if (items.size() <= currentPosition) {
            boolean contain = super.containsItem(itemId);
            AppMethodBeat.o(15375);
            return contain;
        }
        AlbumItem item = items.get(currentPosition);
        if (item == null) {
            boolean contain = super.containsItem(itemId);
            AppMethodBeat.o(15375);
            return contain;
        }

        // Mirrors getItemId: an empty path falls back to the item's own hashCode.
        if (TextUtils.isEmpty(item.getFilePath())) {
            boolean contain = item.hashCode() == itemId;
            AppMethodBeat.o(15375);
            return contain;
        }

        boolean contain = item.getFilePath().hashCode() == itemId;
        AppMethodBeat.o(15375);
        return contain;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        AppMethodBeat.i(15370);
        // Recorded before building the fragment; the item itself travels through newInstance's
        // arguments bundle.
        currentPosition = position;
        PreviewItemFragment fragment = PreviewItemFragment.newInstance(items.get(position));
        AppMethodBeat.o(15370);
        return fragment;
    }
}
