/*
 * Registers WechatShareComponent and then WechatTimelineShareComponent with the registry passed to
 * register; nothing else is registered.
 */
package com.velvatra.android.share.wechat;

import com.velvatra.share.share.common.ShareLibrary;
import com.velvatra.share.share.common.ShareRegistry;

public class WechatShareLibrary extends ShareLibrary {

    @Override
    public void register(ShareRegistry registry) {
        registry.register(WechatShareComponent.class);
        registry.register(WechatTimelineShareComponent.class);
    }

}
