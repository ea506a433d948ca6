/*
 * Stands in for the app's IShareService in the share tests and records calls into static lists
 * that the tests read and clear themselves. The item getters look up the static items map by
 * channel name, so a test controls which rows are offered by filling that map. The other getters
 * return fixed empty or zero values, and share does nothing. onShareResult records "channel:code",
 * and updateShareModel records the model's channel at the moment of the call.
 */
package com.velvatra.share.share;

import android.content.Context;

import com.velvatra.share.share.callback.IShareService;
import com.velvatra.share.share.model.ShareItemBean;
import com.velvatra.share.share.model.ShareModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The app's share service as the share tests stand in for it: keeps each result it is told. */
public class TestShareService implements IShareService {
    /**
     * Static, so entries outlive a test and any instance; entries look like "mail:1".
     */
    public static final List<String> results = new ArrayList<>();
    public static final List<String> updatedModels = new ArrayList<>();
    /** The channel rows the app offers, by channel; none unless a test puts them. */
    public static final Map<String, ShareItemBean> items = new HashMap<>();

    @Override public void init(Context context) { }
    /**
     * A channel key that no test has put returns null, as HashMap.get does for a missing key.
     */
    @Override public ShareItemBean getWechatItem() { return items.get("wechatFriends"); }
    @Override public ShareItemBean getTimelineItem() { return items.get("timeline"); }
    @Override public ShareItemBean getWechatMomentItem() { return items.get("wechatMoment"); }
    @Override public ShareItemBean getWeiboItem() { return items.get("sinaWeibo"); }
    @Override public ShareItemBean getQqItem() { return items.get("qqFriends"); }
    @Override public ShareItemBean getQzoneItem() { return items.get("qqZone"); }
    @Override public ShareItemBean getYppFriendsItem() { return items.get("yppFriends"); }
    /**
     * There is no default item, and the default index and share count are both zero.
     */
    @Override public ShareItemBean getDefaultItem() { return null; }
    @Override public int getDefaultIndex() { return 0; }
    @Override public int getShareCount() { return 0; }
    @Override public String getAppId() { return ""; }
    @Override public String getAppKey() { return ""; }
    @Override public String getAppSecret() { return ""; }
    /**
     * Unlike the other ids, this one is a non-empty WeChat app id.
     */
    @Override public String getWechatAppId() { return "wx0000000000000000"; }
    @Override public String getMiniProgramUserName() { return ""; }
    @Override public int getWebpageThumbRes() { return 0; }
    @Override public int getMiniProgramThumbRes() { return 0; }
    @Override public int getShareLogoRes() { return 0; }
    @Override public int getAlternateShareLogoRes() { return 0; }
    @Override public void share(ShareModel model) { }

    @Override
    public void onShareResult(ShareModel model, int resultCode) {
        results.add(model.channel + ":" + resultCode);
    }

    @Override
    public void updateShareModel(ShareModel model) {
        // Only the channel string is stored, so later changes to the model do not alter what was
        // recorded.
        updatedModels.add(model.channel);
    }
}
