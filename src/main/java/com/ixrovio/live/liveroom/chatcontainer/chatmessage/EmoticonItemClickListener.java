package com.ixrovio.live.liveroom.chatcontainer.chatmessage;

import com.ixrovio.live.pages.api.bean.res.EmoticonsInfo;

/**
 * Told when an emoticon of the emoticon panel is tapped; the item is null when the tapped cell
 * holds none.
 */
public interface EmoticonItemClickListener {
    void onEmoticonClick(EmoticonsInfo emoticonsInfo);
}
