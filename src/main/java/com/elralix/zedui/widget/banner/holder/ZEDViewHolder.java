/*
 * Creates a banner item view, then binds data of type T at a position.
 */
package com.elralix.zedui.widget.banner.holder;

import android.content.Context;
import android.view.View;

public interface ZEDViewHolder<T> {
    View createView(Context context);
    void bindData(Context context, int position, T data);
}
