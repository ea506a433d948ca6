/*
 * Supplies one page fragment per album item to a ViewPager2. The items list is the single source
 * of pages. Each page is built by createFragment from the item at its position. getItemId and
 * containsItem both derive ids from the item's hashCode, so the pager can match saved fragments to
 * items. currentPosition is written both when the pager reports a page change and when a fragment
 * is created.
 */
package com.velvatra.android.luxalbum.ui.preview;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.luxalbum.model.AlbumItem;

import java.util.ArrayList;
import java.util.List;

public class PreviewContentAdapter extends FragmentStateAdapter {

    /**
     * Public and mutable; changing it without notifying the adapter leaves the pager's page count
     * out of date.
     */
    public ArrayList<AlbumItem> items = new ArrayList<>();
    public int currentPosition;

    public PreviewContentAdapter(@NonNull FragmentActivity fragmentActivity) {
        super(fragmentActivity);
        AppMethodBeat.i(4156);
        AppMethodBeat.o(4156);
    }

    /**
     * Appends without notifying the adapter; the caller must trigger a refresh for new pages to
     * appear.
     */
    public void addItems(List<AlbumItem> list) {
        AppMethodBeat.i(4162);
        items.addAll(list);
        AppMethodBeat.o(4162);
    }

    public List<AlbumItem> getItems() {
        return items;
    }

    public AlbumItem getItem(int position) {
        AppMethodBeat.i(4161);
        // Only positions past the end return null. A negative position still reaches items.get and
        // throws.
        if (position >= items.size()) {
            AppMethodBeat.o(4161);
            return null;
        }
        AlbumItem luxAlbumItem = items.get(position);
        AppMethodBeat.o(4161);
        return luxAlbumItem;
    }

    @Override
    public int getItemCount() {
        AppMethodBeat.i(4159);
        int size = items.size();
        AppMethodBeat.o(4159);
        return size;
    }

    @Override
    public long getItemId(int position) {
        AppMethodBeat.i(4164);
        AlbumItem item = items.get(position);
        // A null entry gets the id -1 instead of failing on hashCode.
        if (item == null) {
            AppMethodBeat.o(4164);
            return -1;
        }
        // The int hash widens to a long. Two items with equal hashCodes therefore share an id, and
        // the pager may treat them as the same page.
        long hashCode = item.hashCode();
        AppMethodBeat.o(4164);
        return hashCode;
    }

    /**
     * Returns true when any position's id, as given by getItemId, equals itemId.
     */
    @Override
    public boolean containsItem(long itemId) {
        AppMethodBeat.i(4166);
        for (int i = 0; i < items.size(); i++) {
            if (getItemId(i) == itemId) {
                AppMethodBeat.o(4166);
                return true;
            }
        }
        AppMethodBeat.o(4166);
        return false;
    }

    /**
     * The pager moved to another page: records its position.
     */
    public void onPageChanged(int position) {
        this.currentPosition = position;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        AppMethodBeat.i(4157);
        // Records the most recently created position.
        this.currentPosition = position;
        PreviewItemFragment previewItemFragment = PreviewItemFragment.newInstance(items.get(position));
        AppMethodBeat.o(4157);
        return previewItemFragment;
    }
}
