/*
 * Declares an empty interface with no methods for implementers to provide.
 */
package com.bx.user.controler.mine.page;

public interface OnSyncGodToolbarAndNoticeListener {
}
