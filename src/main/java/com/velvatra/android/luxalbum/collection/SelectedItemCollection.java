package com.velvatra.android.luxalbum.collection;

import android.content.Context;
import android.os.Bundle;

import com.velvatra.android.luxalbum.helper.SelectionSpec;
import com.velvatra.android.luxalbum.model.AlbumItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The items chosen in the picker, in the order they were chosen. It travels between the picker's
 * screens, and back to the caller, as a bundle: the items under "state_selection" and the
 * collection type under "state_collection_type".
 */
public class SelectedItemCollection {
    public static final String STATE_SELECTION = "state_selection";
    public static final String STATE_COLLECTION_TYPE = "state_collection_type";

    private final Context context;
    private Set<AlbumItem> items = new LinkedHashSet<>();
    private int collectionType;

    public SelectedItemCollection(Context context) {
        this.context = context;
    }

    /** Starts from the selection a bundle holds; from none when the bundle is null. */
    public void onCreate(Bundle bundle) {
        items = new LinkedHashSet<>();
        collectionType = 0;
        if (bundle != null) {
            List<AlbumItem> saved = bundle.getParcelableArrayList(STATE_SELECTION);
            if (saved != null) {
                items.addAll(saved);
            }
            collectionType = bundle.getInt(STATE_COLLECTION_TYPE, 0);
        }
    }

    public void init(Bundle bundle) {
        onCreate(bundle);
    }

    public void restore(Bundle bundle) {
        onCreate(bundle);
    }

    public void setItems(Collection<AlbumItem> selected) {
        items = new LinkedHashSet<>(selected);
    }

    public void overwrite(ArrayList<AlbumItem> selected, int collectionType) {
        this.collectionType = collectionType;
        items = new LinkedHashSet<>(selected);
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(STATE_SELECTION, new ArrayList<>(items));
        bundle.putInt(STATE_COLLECTION_TYPE, collectionType);
        return bundle;
    }

    public Bundle getDataWithBundle() {
        return toBundle();
    }

    public Bundle getDataBundle() {
        return toBundle();
    }

    public Set<AlbumItem> getItems() {
        return items;
    }

    public List<AlbumItem> asList() {
        return new ArrayList<>(items);
    }

    /** The selected files' paths. */
    public List<String> asListOfString() {
        List<String> paths = new ArrayList<>();
        for (AlbumItem item : items) {
            paths.add(item.filePath);
        }
        return paths;
    }

    public boolean add(AlbumItem item) {
        return items.add(item);
    }

    public boolean remove(AlbumItem item) {
        return items.remove(item);
    }

    /** The item's place in the selection, from 1; 0 when it isn't chosen. */
    public int checkedNumOf(AlbumItem item) {
        int index = new ArrayList<>(items).indexOf(item);
        return index + 1;
    }

    public boolean isSelected(AlbumItem item) {
        return items.contains(item);
    }

    public int count() {
        return items.size();
    }

    public boolean maxSelectableReached() {
        return items.size() >= SelectionSpec.getInstance().maxSelectable;
    }
}
