package com.ixrovio.basemoments.data.response;

import android.graphics.Rect;
import android.view.View;

import com.bx.bxui.list_item_visibility.items.ListItem;

/**
 * A moment row as the list's visibility calculator sees it: how much of the row shows, and the
 * callback told when the row becomes the active one (the one whose video plays).
 */
public class VideoCalculateItem implements ListItem {

    public interface ItemCallback {
        void onActive(View view, int position);
    }

    private final Rect visibleRect = new Rect();
    private ItemCallback mItemCallback;

    public void setmItemCallback(ItemCallback itemCallback) {
        this.mItemCallback = itemCallback;
    }

    @Override
    public int getVisibilityPercents(View view) {
        int height = view.getHeight();
        if (height <= 0 || !view.getLocalVisibleRect(visibleRect)) {
            return 0;
        }
        return visibleRect.height() * 100 / height;
    }

    @Override
    public void setActive(View newActiveView, int newActiveViewPosition) {
        if (mItemCallback != null) {
            mItemCallback.onActive(newActiveView, newActiveViewPosition);
        }
    }

    @Override
    public void deactivate(View currentView, int position) {
    }
}
