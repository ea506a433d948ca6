package com.elralix.ui.widget.horizontalrefresh;

import android.view.View;
import android.view.ViewGroup;

/**
 * A head that a horizontal pull layout drags out beside its content: it gives its view, and is
 * told when a pull starts, while it moves, once it passes the distance that opens the head, and
 * when the head opens.
 */
public interface RefreshHeader {

    View getView(ViewGroup container);

    void onStart(int dragPosition, View refreshHead);

    void onDragging(float distance, float percent, View refreshHead);

    void onReadyToRelease(View refreshHead);

    void onRefreshing(View refreshHead);

    int getStartRefreshDistance();
}
