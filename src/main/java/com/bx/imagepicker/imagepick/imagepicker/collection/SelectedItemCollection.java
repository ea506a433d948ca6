package com.bx.imagepicker.imagepick.imagepicker.collection;

import android.content.Context;
import android.os.Bundle;

import com.bx.imagepicker.R;
import com.bx.imagepicker.imagepick.imagepicker.helper.SelectionSpec;
import com.bx.imagepicker.imagepick.imagepicker.model.AlbumItem;
import com.bx.imagepicker.imagepick.imagepicker.utils.IncapableCause;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The picker's chosen items, in the order they were chosen, with the kind of the selection
 * (none, images, videos). It travels between the picker's screens as a bundle: the items under
 * "state_selection", the kind under "state_collection_type".
 */
public class SelectedItemCollection {
    public static final String STATE_SELECTION = "state_selection";
    public static final String STATE_COLLECTION_TYPE = "state_collection_type";
    public static final int COLLECTION_UNDEFINED = 0;
    public static final int COLLECTION_IMAGE = 1;
    public static final int COLLECTION_VIDEO = 2;
    public static final int COLLECTION_MIXED = 3;
    /** What checkedNumOf answers for an item that isn't chosen. */
    public static final int UNCHECKED = Integer.MIN_VALUE;

    private final Context context;
    private Set<AlbumItem> items = new LinkedHashSet<>();
    private int collectionType = COLLECTION_UNDEFINED;

    public SelectedItemCollection(Context context) {
        this.context = context;
    }

    /** Starts from the selection a bundle holds; from none when the bundle is null. */
    public void onCreate(Bundle bundle) {
        items = new LinkedHashSet<>();
        collectionType = COLLECTION_UNDEFINED;
        if (bundle != null) {
            List<AlbumItem> saved = bundle.getParcelableArrayList(STATE_SELECTION);
            if (saved != null) {
                items.addAll(saved);
            }
            collectionType = bundle.getInt(STATE_COLLECTION_TYPE, COLLECTION_UNDEFINED);
        }
    }

    public void restoreFromBundle(Bundle bundle) {
        onCreate(bundle);
    }

    public Bundle saveState() {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(STATE_SELECTION, new ArrayList<>(items));
        bundle.putInt(STATE_COLLECTION_TYPE, collectionType);
        return bundle;
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putAll(saveState());
    }

    public Bundle toBundle() {
        return saveState();
    }

    public Bundle getDataWithBundle() {
        return saveState();
    }

    public void overwrite(List<AlbumItem> selected, int collectionType) {
        items = new LinkedHashSet<>(selected);
        this.collectionType = items.isEmpty() ? COLLECTION_UNDEFINED : collectionType;
    }

    public ArrayList<AlbumItem> asList() {
        return new ArrayList<>(items);
    }

    public boolean add(AlbumItem item) {
        boolean added = items.add(item);
        if (added) {
            int type = item.isVideo() ? COLLECTION_VIDEO : COLLECTION_IMAGE;
            if (collectionType == COLLECTION_UNDEFINED) {
                collectionType = type;
            } else if (collectionType != type) {
                collectionType = COLLECTION_MIXED;
            }
        }
        return added;
    }

    public boolean remove(AlbumItem item) {
        boolean removed = items.remove(item);
        if (items.isEmpty()) {
            collectionType = COLLECTION_UNDEFINED;
        }
        return removed;
    }

    public void clear() {
        items.clear();
        collectionType = COLLECTION_UNDEFINED;
    }

    public boolean isSelected(AlbumItem item) {
        return items.contains(item);
    }

    /** The item's place in the selection, from 1; UNCHECKED when it isn't chosen. */
    public int checkedNumOf(AlbumItem item) {
        int index = new ArrayList<>(items).indexOf(item);
        return index == -1 ? UNCHECKED : index + 1;
    }

    public int count() {
        return items.size();
    }

    public boolean maxSelectableReached() {
        return items.size() >= SelectionSpec.getSharedInstance().maxSelectable;
    }

    /** Images and videos can't be chosen together: true when the item is of the other kind. */
    public boolean hasTypeConflict(AlbumItem item) {
        if (item == null || items.isEmpty()) {
            return false;
        }
        return item.isVideo() ? collectionType != COLLECTION_VIDEO : collectionType == COLLECTION_VIDEO;
    }

    /** A video may be chosen while no image is. */
    public boolean isVideoSelectable() {
        return collectionType != COLLECTION_IMAGE && collectionType != COLLECTION_MIXED;
    }

    /** A photo may be taken while no video is chosen and there is room for one more. */
    public boolean isCaptureEnabled() {
        return collectionType != COLLECTION_VIDEO && !maxSelectableReached();
    }

    /** Why the item can't be added now, or null when it can. */
    public IncapableCause isAcceptable(AlbumItem item) {
        if (hasTypeConflict(item)) {
            return new IncapableCause(context.getString(R.string.bxuser_picker_type_conflict));
        }
        if (maxSelectableReached()) {
            return new IncapableCause(context.getString(R.string.max_select_image_count,
                    SelectionSpec.getSharedInstance().maxSelectable));
        }
        return null;
    }
}
