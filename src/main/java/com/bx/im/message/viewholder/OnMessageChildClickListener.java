/*
 * Callback through which item click handlers report message, link URL and title.
 */
package com.bx.im.message.viewholder;

import com.bx.im.model.OfficialMessageModel;

public interface OnMessageChildClickListener {
    void onChildClick(OfficialMessageModel model, String url, String title);
}
