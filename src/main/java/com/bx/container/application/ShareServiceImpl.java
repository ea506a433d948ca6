/*
 * Share service registered under an ARouter path. It supplies share-panel items and platform keys,
 * registers the WeChat and QQ share libraries, and reports successful shares to the server. init
 * must run first because it stores the context that getAppKey and getAppSecret read manifest
 * metadata from. share may log an analytics event, and for the yppFriends channel it calls
 * onShareResult directly. onShareResult with code 1 hands the model to reportShare, which maps
 * pageFrom to a business code and posts it through ContainerApi.reportAction.
 */
package com.bx.container.application;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bx.container.ContainerApi;
import com.bx.container.R;
import com.bx.core.analytics.AliyunAnalyticUtils;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.share.qq.QQShareLibrary;
import com.velvatra.android.share.wechat.WechatShareLibrary;
import com.velvatra.lux.utils.LuxResourcesKt;
import com.velvatra.share.share.callback.IShareService;
import com.velvatra.share.share.common.ShareRegistry;
import com.velvatra.share.share.model.ShareItemBean;
import com.velvatra.share.share.model.ShareModel;
import com.velvatra.util.base.PackageInfoUtils;
import com.velvatra.util.base.rx.SimpleSubscriber;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/basecontainer/bxshare")
public class ShareServiceImpl implements IShareService {
    /**
     * Channel keys placed in each ShareItemBean; share also compares YPPFRIENDS against the
     * model's channel to report at once.
     */
    private static final String QQFRIENDS = "qqFriends";
    private static final String SINAWEIBO = "sinaWeibo";
    private static final String TIMELINE = "timeline";
    private static final String WECHATFRIENDS = "wechatFriends";
    private static final String WECHATMOMENT = "wechatMoment";
    private static final String YPPFRIENDS = "yppFriends";
    /**
     * Set by init and null until then; the metadata getters read through it.
     */
    public Context context;

    @Override // com.velvatra.share.share.callback.IShareService
    public String getAppId() {
        return "YOUR_MINI_PROGRAM_ID";
    }

    @Override // com.velvatra.share.share.callback.IShareService
    public String getAppKey() {
        AppMethodBeat.i(24614);
        // Reads the WX_APP_KEY manifest metadata and falls back to an empty string when it is
        // absent.
        String appKey = PackageInfoUtils.getStringMetaData(this.context, "WX_APP_KEY", "");
        AppMethodBeat.o(24614);
        return appKey;
    }

    @Override // com.velvatra.share.share.callback.IShareService
    public String getAppSecret() {
        AppMethodBeat.i(24616);
        // Reads QQ_APP_ID as int metadata, with 0 when absent, and returns it as a decimal string,
        // so an absent value becomes "0".
        String qqAppId = PackageInfoUtils.getIntMetaData(this.context, "QQ_APP_ID", 0) + "";
        AppMethodBeat.o(24616);
        return qqAppId;
    }

    @Override // com.velvatra.share.share.callback.IShareService
    public int getDefaultIndex() {
        return R.drawable.l;
    }

    @Override // com.velvatra.share.share.callback.IShareService
    public int getShareCount() {
        return R.drawable.l;
    }

    @Override // com.velvatra.share.share.callback.IShareService
    public ShareItemBean getQqItem() {
        AppMethodBeat.i(24622);
        // Each item is built from a drawable resource, a resolved string resource and a channel
        // key.
        ShareItemBean shareItemBean = new ShareItemBean(R.drawable.j, LuxResourcesKt.getString(R.string.F), WECHATFRIENDS);
        AppMethodBeat.o(24622);
        return shareItemBean;
    }

    @Override // com.velvatra.share.share.callback.IShareService
    public ShareItemBean getWechatMomentItem() {
        AppMethodBeat.i(24623);
        ShareItemBean shareItemBean = new ShareItemBean(R.drawable.k, LuxResourcesKt.getString(R.string.s), WECHATMOMENT);
        AppMethodBeat.o(24623);
        return shareItemBean;
    }

    @Override // com.velvatra.share.share.callback.IShareService
    public ShareItemBean getTimelineItem() {
        // Returns a newly built item with the same values as getWechatMomentItem.
        return getWechatMomentItem();
    }

    @Override // com.velvatra.share.share.callback.IShareService
    public String getWechatAppId() {
        // Same value as getAppKey, so it also depends on init having set the context.
        return getAppKey();
    }

    @Override // com.velvatra.share.share.callback.IShareService
    public String getMiniProgramUserName() {
        return getAppId();
    }

    @Override // com.velvatra.share.share.callback.IShareService
    public int getWebpageThumbRes() {
        // 0 is not a valid Android resource id, so these getters supply no resource.
        return 0;
    }

    @Override // com.velvatra.share.share.callback.IShareService
    public int getMiniProgramThumbRes() {
        return 0;
    }

    @Override // com.velvatra.share.share.callback.IShareService
    public int getShareLogoRes() {
        return 0;
    }

    @Override // com.velvatra.share.share.callback.IShareService
    public int getAlternateShareLogoRes() {
        return 0;
    }

    @Override // com.velvatra.share.share.callback.IShareService
    public ShareItemBean getQzoneItem() {
        AppMethodBeat.i(24624);
        ShareItemBean shareItemBean = new ShareItemBean(R.drawable.g, LuxResourcesKt.getString(R.string.u), QQFRIENDS);
        AppMethodBeat.o(24624);
        return shareItemBean;
    }

    @Override // com.velvatra.share.share.callback.IShareService
    public ShareItemBean getWeiboItem() {
        AppMethodBeat.i(24626);
        ShareItemBean shareItemBean = new ShareItemBean(R.drawable.i, LuxResourcesKt.getString(R.string.l), SINAWEIBO);
        AppMethodBeat.o(24626);
        return shareItemBean;
    }

    @Override // com.velvatra.share.share.callback.IShareService
    public ShareItemBean getWechatItem() {
        AppMethodBeat.i(24629);
        ShareItemBean shareItemBean = new ShareItemBean(R.drawable.a, LuxResourcesKt.getString(R.string.t), TIMELINE);
        AppMethodBeat.o(24629);
        return shareItemBean;
    }

    @Override // com.velvatra.share.share.callback.IShareService
    public ShareItemBean getYppFriendsItem() {
        AppMethodBeat.i(24628);
        ShareItemBean shareItemBean = new ShareItemBean(R.drawable.f, LuxResourcesKt.getString(R.string.y), YPPFRIENDS);
        AppMethodBeat.o(24628);
        return shareItemBean;
    }

    @Override // com.velvatra.share.share.callback.IShareService
    public ShareItemBean getDefaultItem() {
        AppMethodBeat.i(24625);
        // Uses the literal "qqZone" as its channel key rather than one of the constants above.
        ShareItemBean shareItemBean = new ShareItemBean(R.drawable.h, LuxResourcesKt.getString(R.string.v), "qqZone");
        AppMethodBeat.o(24625);
        return shareItemBean;
    }

    @Override // com.velvatra.share.share.callback.IShareService
    public void onShareResult(ShareModel shareModel, int resultCode) {
        AppMethodBeat.i(24630);
        // Only result code 1 triggers a server report; every other code is ignored.
        if (resultCode == 1) {
            reportShare(shareModel);
        }
        AppMethodBeat.o(24630);
    }

    /**
     * Does nothing for a null model. A null pageFrom is reported with the default business code.
     */
    public void reportShare(ShareModel shareModel) {
        AppMethodBeat.i(24636);
        if (shareModel != null) {
            String pageFrom = shareModel.pageFrom;
            // 65535 matches none of the cases in the second switch, so a null or unmatched
            // pageFrom keeps it and ends with the default business code.
            char caseIndex = 65535;
            // The branch is picked by hashCode and then confirmed with equals. For pageFrom "3"
            // the hash is 51, equals passes, caseIndex becomes 2 and the code becomes shareUser.
            // "2" hashes to 50, which has no case, so it stays shareActivity.
            switch (pageFrom == null ? 0 : pageFrom.hashCode()) {
                case 48:
                    if (pageFrom.equals("0")) {
                        caseIndex = 0;
                        break;
                    }
                    break;
                case 49:
                    if (pageFrom.equals("1")) {
                        caseIndex = 1;
                        break;
                    }
                    break;
                case 51:
                    if (pageFrom.equals("3")) {
                        caseIndex = 2;
                        break;
                    }
                    break;
                case 52:
                    if (pageFrom.equals("4")) {
                        caseIndex = 3;
                        break;
                    }
                    break;
                case 53:
                    if (pageFrom.equals("5")) {
                        caseIndex = 4;
                        break;
                    }
                    break;
            }
            // Default business code, kept when caseIndex matched no case.
            String businessCode = "shareActivity";
            switch (caseIndex) {
                case 0:
                    businessCode = "shareBiggie";
                    break;
                case 1:
                    businessCode = "shareFeed";
                    break;
                case 2:
                    businessCode = "shareUser";
                    break;
                case 3:
                    businessCode = "shareGame";
                    break;
                case 4:
                    businessCode = "shareChatroom";
                    break;
            }
            HashMap actionContent = new HashMap();
            // url and channel are stored even when null, since HashMap accepts null values.
            actionContent.put("shareUrl", shareModel.url);
            actionContent.put("shareChanel", shareModel.channel);
            ShareModel.ExtParams extParams = shareModel.extParams;
            if (extParams != null) {
                String shareId = extParams.shareId;
                String shareCatId = extParams.shareCatId;
                // shareId takes precedence, and shareCatId is sent only when shareId is null or
                // empty, so at most one of the two is added.
                if (!TextUtils.isEmpty(shareId)) {
                    actionContent.put("shareId", shareId);
                } else if (!TextUtils.isEmpty(shareCatId)) {
                    actionContent.put("shareCatId", shareCatId);
                }
            }
            // The Flowable is subscribed with a SimpleSubscriber and its result is not inspected
            // here.
            ContainerApi.reportAction(businessCode, actionContent).subscribeWith(new SimpleSubscriber());
        }
        AppMethodBeat.o(24636);
    }

    @Override // com.velvatra.share.share.callback.IShareService
    public void share(ShareModel shareModel) {
        AppMethodBeat.i(24631);
        // Shares from pageFrom "2" log an analytics event with the channel and URL, separate from
        // the server report.
        if (shareModel != null && TextUtils.equals(shareModel.pageFrom, "2")) {
            Map<String, String> props = new HashMap<>();
            props.put("share_channel", shareModel.channel);
            props.put("share_page", shareModel.url);
            AliyunAnalyticUtils.trackEventWithProps("PageH5", "ElementId-D6H4D4CD", props);
        }
        // yppFriends shares are reported at once as successful through onShareResult with code 1;
        // other channels rely on their caller to deliver the result.
        if (shareModel != null && TextUtils.equals(shareModel.channel, YPPFRIENDS)) {
            onShareResult(shareModel, 1);
        }
        AppMethodBeat.o(24631);
    }

    @Override // com.velvatra.share.share.callback.IShareService
    public void init(Context context) {
        AppMethodBeat.i(24633);
        // The context is stored before the libraries are registered, and the metadata getters use
        // it later.
        this.context = context;
        registerShareLibraries();
        AppMethodBeat.o(24633);
    }

    public void registerShareLibraries() {
        AppMethodBeat.i(24632);
        // WeChat is registered first, then QQ.
        ShareRegistry.addLibrary(new WechatShareLibrary());
        ShareRegistry.addLibrary(new QQShareLibrary());
        AppMethodBeat.o(24632);
    }
}
