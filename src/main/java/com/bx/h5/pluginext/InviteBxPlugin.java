/*
 * Handles the H5 team-invite flow. openInvitePicker turns the page's title, desc, link, image,
 * weapp and templateId params into a ShareQuDaoModel, wraps its icon, title, url and templateId in
 * a HuoDongAttachment serialized by Gson, and opens the /message/selectlatest route marked as an
 * invite. page_init and page_destory register and unregister the plugin on the default EventBus.
 * While it is registered, an InviteResultEvent is forwarded to the page. The bridge context and
 * event from the latest handleEvent call are kept in fields, and the invite result is answered
 * through them.
 */
package com.bx.h5.pluginext;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.bx.baseim.event.InviteResultEvent;
import com.bx.baseim.extension.session.HuoDongAttachment;
import com.bx.core.utils.WebPUtil;
import com.bx.repository.model.gaigai.ShareQuDaoModel;
import com.bx.repository.model.gaigai.entity.ShareContentBean;
import com.bx.repository.model.wywk.ShareContentModel;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.google.gson.Gson;
import com.velvatra.android.h5container.core.H5Event;
import com.velvatra.android.h5container.core.H5EventFilter;
import com.velvatra.android.h5container.plugin.H5SimplePlugin;
import com.velvatra.android.h5container.web.H5BridgeContext;
import com.velvatra.util.base.JsonUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * openInvitePicker 组队邀请
 * h5需要依赖的K-V参数:
 * title   [shareTitle]
 * desc    [shareDescription]
 * link    [shareUrl]
 * image   [shareIcon]
 * weapp   [shareWeappSchema]
 * templateId [templateId]
 */
public class InviteBxPlugin extends H5SimplePlugin {
    /**
     * Replaced on every handleEvent call; the invite-result reply goes through whichever context
     * arrived last.
     */
    private H5BridgeContext h5BridgeContext;

    /**
     * Also replaced on every handled action, page_init and page_destory included, so
     * onInviteCallbackEvent replies to the most recently handled event.
     */
    private H5Event mH5Event;

    /**
     * Builds the share model from page params. It returns null for null input or if reading
     * throws, and gotoInvite treats null as missing invite config.
     */
    private ShareQuDaoModel getShareParams(JSONObject jsonObject) {
        AppMethodBeat.i(5386);
        if (null == jsonObject) {
            AppMethodBeat.o(5386);
            return null;
        }

        try {
            String title = JsonUtil.getString(jsonObject, "title");
            String desc = JsonUtil.getString(jsonObject, "desc");
            String shareUrl = JsonUtil.getString(jsonObject, "link");
            String iconUrl = JsonUtil.getString(jsonObject, "image");
            String weapp = JsonUtil.getString(jsonObject, "weapp");
            String templateId = JsonUtil.getString(jsonObject, "templateId");
            // An empty or absent templateId falls back to the fixed default.
            if (TextUtils.isEmpty(templateId)) {
                templateId = "841";
            }
            // Icons that pass the WebP whitelist get a 120x120 thumbnail suffix. For example,
            // "a.png?imageView2/1/w/50" becomes "a.png?imageView2/0/w/120/h/120", and "a.png"
            // becomes "a.png?imageView2/0/w/120/h/120".
            if (!TextUtils.isEmpty(iconUrl) && WebPUtil.isWhitelistedUrl(iconUrl)) {
                iconUrl = iconUrl.contains("?imageView")
                        ? (iconUrl.substring(0, iconUrl.indexOf("?imageView")) + "?imageView2/0/w/120/h/120") : iconUrl + "?imageView2/0/w/120/h/120";
            }
            ShareQuDaoModel share = new ShareQuDaoModel();
            share.shareTitle = title;
            share.shareDescription = desc;
            share.shareUrl = shareUrl;
            share.shareIcon = iconUrl;
            share.shareWeappSchema = weapp;
            share.templateId = templateId;
            AppMethodBeat.o(5386);
            return share;
        } catch (Exception e) {
        }
        AppMethodBeat.o(5386);
        return null;
    }

    private void gotoInvite() {
        AppMethodBeat.i(5385);
        // An event with null or empty params does nothing and logs nothing.
        if (mH5Event == null || mH5Event.getParams() == null || mH5Event.getParams().isEmpty()) {
            AppMethodBeat.o(5385);
            return;
        }
        ShareQuDaoModel share = getShareParams(mH5Event.getParams());
        if (share == null) {
            Log.w("YppH5Container", "没有配置邀请参数");
            AppMethodBeat.o(5385);
            return;
        }

        // Only icon, title, url and templateId reach the attachment; desc and weapp are not
        // carried into the IM message.
        HuoDongAttachment attachment = createHuodongAttachment(share);
        ShareContentModel param = ShareContentModel.createHuodong();
        param.yppExtension = new Gson().toJson(attachment);
        if (h5BridgeContext != null) {
            // Passed as the ypp_share extra with is_invite true and request code 0; with no bridge
            // context, nothing opens.
            ARouter.getInstance().build("/message/selectlatest").withSerializable("ypp_share", param).withBoolean("is_invite", true).navigation(h5BridgeContext.getContext(), 0);
        }
        AppMethodBeat.o(5385);
    }

    private HuoDongAttachment createHuodongAttachment(ShareQuDaoModel share) {
        AppMethodBeat.i(5387);
        if (share == null) {
            AppMethodBeat.o(5387);
            return null;
        }
        HuoDongAttachment huodongAttachment = new HuoDongAttachment();
        huodongAttachment.huodongIcon = share.getShareIcon();
        huodongAttachment.huodongTitle = share.getShareTitle();
        huodongAttachment.huodongUrl = share.getShareUrl();
        huodongAttachment.templateId = share.getTemplateId();
        AppMethodBeat.o(5387);
        return huodongAttachment;
    }

    private ShareContentBean createShareContent(ShareQuDaoModel share) {
        AppMethodBeat.i(5389);
        if (share == null) {
            AppMethodBeat.o(5389);
            return null;
        }
        // Copies title, description, url and icon only; templateId and weapp are not set.
        ShareContentBean params = new ShareContentBean();
        params.setShareTitle(share.getShareTitle());
        params.setShareDescription(share.getShareDescription());
        params.setShareUrl(share.getShareUrl());
        params.setShareIcon(share.getShareIcon());
        AppMethodBeat.o(5389);
        return params;
    }


    @Override
    public void handleEvent(H5BridgeContext h5BridgeContext, H5Event h5Event) {
        AppMethodBeat.i(5382);
        this.h5BridgeContext = h5BridgeContext;

        String action = h5Event.getAction();
        mH5Event = h5Event;
        // Action names are compared exactly, including the spelling page_destory.
        if (TextUtils.equals(action, "openInvitePicker")) {
            gotoInvite();
        } else if (TextUtils.equals(action, "page_init")) {
            // EventBus throws if the same subscriber registers twice, hence the check. The action
            // strings are matched exactly as spelled.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } else if (TextUtils.equals(action, "page_destory")) {
            // Unregisters so InviteResultEvent stops reaching this plugin once the page is gone.
            EventBus.getDefault().unregister(this);
        }
        AppMethodBeat.o(5382);
    }

    @Override
    public void onPrepare(H5EventFilter h5EventFilter) {
        AppMethodBeat.i(5380);
        h5EventFilter.addEvent("openInvitePicker");
        h5EventFilter.addEvent("page_init");
        h5EventFilter.addEvent("page_destory");
        AppMethodBeat.o(5380);
    }

    /**
     * Runs on the main thread. It requires an earlier handleEvent call, because it reads
     * h5BridgeContext without a null check and replies {"nickName":..., "success":...} to the
     * stored event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInviteCallbackEvent(InviteResultEvent event) {
        AppMethodBeat.i(5383);
        JSONObject result = new JSONObject();
        result.put("nickName", event.getNickName());
        result.put("success", event.isSuccess());
        h5BridgeContext.sendBridgeResult(mH5Event, result);
        AppMethodBeat.o(5383);
    }
}
