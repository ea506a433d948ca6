package com.mivomex.common.view.expandabletextview.app;

/**
 * The state an {@link com.mivomex.common.view.expandabletextview.ExpandableTextView} was tapped
 * into: its whole text shown, or cut back to its first lines.
 */
public enum StatusType {
    STATUS_EXPAND,
    STATUS_CONTRACT
}
