/*
 * Factory interface that produces a banner view holder of type VH.
 */
package com.elralix.zedui.widget.banner.holder;

public interface ZEDHolderCreator<VH extends ZEDViewHolder> {
    VH createHolder();
}
