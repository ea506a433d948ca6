/*
 * Opens a share panel described by script data and reports clicks and share results back as JSON.
 * The constructor maps channel codes 1–7 to items from YppShareService and registers the plugin
 * with the host activity's lifecycle, which registers and unregisters it on EventBus.
 * openSharePanel turns threePartList into channel items plus a shared ShareModel and turns
 * configList into icon-and-title items. It then shows the panel; a click resolves that call's
 * promise and records its position. A later YppShareResultEvent resolves the success or failure
 * promise with the same index.
 */
package com.velvatra.briralio.bixincommon.plugin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.github.pengfeizhou.jscore.JSObject;
import com.github.pengfeizhou.jscore.JSValue;
import com.github.pengfeizhou.jscore.JavaValue;
import com.velvatra.briralio.bixincommon.utils.BriralioBxUtils;
import com.velvatra.share.share.SharePanel;
import com.velvatra.share.share.callback.YppShareService;
import com.velvatra.share.share.model.ShareItemBean;
import com.velvatra.share.share.model.ShareModel;
import com.velvatra.share.share.model.YppShareResultEvent;
import com.velvatra.share.share.model.threepart.ThreePartDataCreator;
import com.velvatra.util.base.ListUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricMethod;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.extension.bridge.DoricPromise;
import pub.doric.plugin.DoricJavaPlugin;
import pub.doric.utils.DoricUtils;

@DoricPlugin(name = "bxShareTool")
public class BriralioBxSharePlugin extends DoricJavaPlugin implements LifecycleObserver {

    /**
     * Built once, from the first share-platform entry that carries shareInfo, and kept afterwards;
     * later calls only change its per-channel content types, never its texts.
     */
    public ShareModel shareModel;
    /**
     * Replaced on every openSharePanel call; onShareResultEvent checks both for null before
     * resolving.
     */
    public DoricPromise shareSuccessPromise;
    public DoricPromise shareFailurePromise;

    /**
     * Keys are the script's channelType codes; a code outside 1–7 maps to no item and
     * parseThreePartItems skips it.
     */
    public final SparseArray<ShareItemBean> shareItemMap = new SparseArray<>();
    /**
     * Both lists are cleared only when a call supplies the matching list, so a call that omits one
     * shows the previous call's items again.
     */
    public final List<ShareItemBean> threePartItems = new ArrayList<>();
    public final List<ShareItemBean> configItems = new ArrayList<>();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Holds the last clicked position for onShareResultEvent; before any click, every index field
     * there falls back to 0.
     */
    public RecordClickModel recordClickModel;

    public BriralioBxSharePlugin(DoricContext briralioContext) {
        super(briralioContext);
        AppMethodBeat.i(36178);
        initShareItems();
        // The context is unwrapped to reach the activity. Registration is posted to the main
        // looper because lifecycle observers must be added on the main thread. A late observer
        // still gets ON_CREATE replayed, so the EventBus registration happens.
        Context activity = DoricUtils.unwrap(getBriralioContext().getContext());
        if (activity instanceof LifecycleOwner) {
            final LifecycleOwner owner = (LifecycleOwner) activity;
            mainHandler.post(() -> registerLifecycle(owner));
        }
        AppMethodBeat.o(36178);
    }

    private void registerLifecycle(LifecycleOwner owner) {
        AppMethodBeat.i(36194);
        owner.getLifecycle().addObserver(this);
        AppMethodBeat.o(36194);
    }

    /**
     * Handles third-party channel clicks and reports line and key 0. It resolves the promise of
     * the openSharePanel call that built the panel.
     */
    private void resolveLineClick(DoricPromise promise, ShareItemBean item, int position) {
        AppMethodBeat.i(36193);
        recordClickModel = new RecordClickModel(0, position, 0);
        JSONObject resultJson = new JSONObject();
        JSONObject indexJson = new JSONObject();
        try {
            indexJson.put("line", 0);
            indexJson.put("item", position);
            indexJson.put("key", 0);
            resultJson.put("index", indexJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        promise.resolve(new JavaValue(resultJson));
        AppMethodBeat.o(36193);
    }

    /**
     * Handles config item clicks and reports line and key 1, so the script can tell the two rows
     * apart by index.line.
     */
    private void resolveItemClick(DoricPromise promise, ShareItemBean item, int position) {
        AppMethodBeat.i(36191);
        recordClickModel = new RecordClickModel(1, position, 1);
        JSONObject resultJson = new JSONObject();
        JSONObject indexJson = new JSONObject();
        try {
            indexJson.put("line", 1);
            indexJson.put("item", position);
            indexJson.put("key", 1);
            resultJson.put("index", indexJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        promise.resolve(new JavaValue(resultJson));
        AppMethodBeat.o(36191);
    }

    /**
     * Returns 0 when the property is not a number, which parseThreePartItems then finds no channel
     * for.
     */
    public final int getIntParam(JSObject data, String name) {
        AppMethodBeat.i(36185);
        JSValue jsValue = data.getProperty(name);
        if (jsValue.isNumber()) {
            int value = jsValue.asNumber().toInt();
            AppMethodBeat.o(36185);
            return value;
        }
        AppMethodBeat.o(36185);
        return 0;
    }

    /**
     * Returns an empty string when the property is not a string, so missing share texts become
     * empty fields.
     */
    public final String getStringParam(JSObject data, String name) {
        AppMethodBeat.i(36187);
        JSValue jsValue = data.getProperty(name);
        if (jsValue.isString()) {
            String value = jsValue.asString().value();
            AppMethodBeat.o(36187);
            return value;
        }
        AppMethodBeat.o(36187);
        return "";
    }

    public final void applyContentType(ShareModel shareModel, int channelType, int contentType) {
        if (shareModel == null) {
            return;
        }
        // 未指定 contentType 时，所有渠道恢复默认类型
        if (contentType == -1) {
            shareModel.wechatType = 101;
            shareModel.wechatTimelineType = 104;
            shareModel.qqType = 106;
            shareModel.qqZoneType = 108;
            shareModel.weiboType = 110;
            return;
        }
        switch (channelType) {
            case 2:
                switch (contentType) {
                    case 0:
                        shareModel.wechatType = 101;
                        break;
                    case 1:
                        shareModel.wechatType = 102;
                        break;
                    case 2:
                        shareModel.wechatType = 103;
                        break;
                    default:
                        shareModel.wechatType = 0;
                        break;
                }
                break;
            case 3:
                switch (contentType) {
                    case 0:
                        shareModel.wechatTimelineType = 104;
                        break;
                    case 1:
                        shareModel.wechatTimelineType = 105;
                        break;
                    default:
                        shareModel.wechatTimelineType = 0;
                        break;
                }
                break;
            case 4:
                switch (contentType) {
                    case 0:
                        shareModel.qqType = 106;
                        break;
                    case 1:
                        shareModel.qqType = 107;
                        break;
                    default:
                        shareModel.qqType = 0;
                        break;
                }
                break;
            case 5:
                switch (contentType) {
                    case 0:
                        shareModel.qqZoneType = 108;
                        break;
                    case 1:
                        shareModel.qqZoneType = 109;
                        break;
                    default:
                        shareModel.qqZoneType = 0;
                        break;
                }
                break;
            case 6:
                switch (contentType) {
                    case 0:
                        shareModel.weiboType = 110;
                        break;
                    case 1:
                        shareModel.weiboType = 111;
                        break;
                    default:
                        shareModel.weiboType = 0;
                        break;
                }
            default:
                break;
        }
    }

    /**
     * Runs in the constructor, so the map is filled before any script call can parse channels.
     */
    public final void initShareItems() {
        AppMethodBeat.i(36189);
        shareItemMap.put(1, YppShareService.getService().getYppFriendsItem());
        shareItemMap.put(2, YppShareService.getService().getWechatItem());
        shareItemMap.put(3, YppShareService.getService().getWechatMomentItem());
        shareItemMap.put(4, YppShareService.getService().getQqItem());
        shareItemMap.put(5, YppShareService.getService().getQzoneItem());
        shareItemMap.put(6, YppShareService.getService().getWeiboItem());
        shareItemMap.put(7, YppShareService.getService().getTimelineItem());
        AppMethodBeat.o(36189);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        AppMethodBeat.i(36179);
        EventBus.getDefault().register(this);
        AppMethodBeat.o(36179);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        AppMethodBeat.i(36180);
        EventBus.getDefault().unregister(this);
        AppMethodBeat.o(36180);
    }

    /**
     * Delivered on the main thread. The index reuses the last recorded click. A failed share
     * resolves, not rejects, the failure promise, with the reason added under "error".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareResultEvent(YppShareResultEvent event) {
        AppMethodBeat.i(36181);
        if (event != null) {
            JSONObject resultJson = new JSONObject();
            JSONObject indexJson = new JSONObject();
            try {
                indexJson.put("line", recordClickModel != null ? recordClickModel.line : 0);
                indexJson.put("item", recordClickModel != null ? recordClickModel.item : 0);
                indexJson.put("key", recordClickModel != null ? recordClickModel.key : 0);
                resultJson.put("index", indexJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (event.isSuccess == 1) {
                if (shareSuccessPromise != null) {
                    shareSuccessPromise.resolve(new JavaValue(resultJson));
                }
            } else {
                if (shareFailurePromise != null) {
                    try {
                        resultJson.put("error", event.reason);
                        shareFailurePromise.resolve(new JavaValue(resultJson));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        AppMethodBeat.o(36181);
    }

    @DoricMethod
    public void openSharePanel(JSObject data, DoricPromise promise) {
        AppMethodBeat.i(36182);
        // Without a shareList object the call returns without resolving or rejecting its promise.
        JSValue shareListJSValue = data.getProperty("shareList");
        if (shareListJSValue == null || !shareListJSValue.isObject()) {
            AppMethodBeat.o(36182);
            return;
        }
        shareSuccessPromise = BriralioBxUtils.createPromise(getBriralioContext(), data, "onShareSuccessId");
        shareFailurePromise = BriralioBxUtils.createPromise(getBriralioContext(), data, "onShareFailedId");
        SharePanel.Builder builder = null;
        JSValue threePartListJSValue = shareListJSValue.asObject().getProperty("threePartList");
        JSValue configListJSValue = shareListJSValue.asObject().getProperty("configList");
        if (threePartListJSValue != null && threePartListJSValue.isArray()) {
            JSValue[] threePartListJSValues = threePartListJSValue.asArray().toArray();
            threePartItems.clear();
            threePartItems.addAll(parseThreePartItems(threePartListJSValues));
        }
        // There is no builder, and so no panel, until some call (this one or an earlier one) has
        // created shareModel.
        if (shareModel != null) {
            builder = new SharePanel.Builder(shareModel);
        }
        if (!ListUtils.isEmpty(threePartItems) && builder != null) {
            builder.setThreePartItems(threePartItems);
        }
        if (configListJSValue != null && configListJSValue.isArray()) {
            JSValue[] configListJSValues = configListJSValue.asArray().toArray();
            configItems.clear();
            configItems.addAll(parseConfigItems(configListJSValues));
        }
        if (!ListUtils.isEmpty(configItems) && builder != null) {
            builder.setConfigItems(configItems);
        }
        // The panel is shown only when the context unwraps to a FragmentActivity.
        Context activity = DoricUtils.unwrap(getBriralioContext().getContext());
        if (activity instanceof FragmentActivity && builder != null) {
            FragmentActivity fragmentActivity = (FragmentActivity) activity;
            builder.setThreePartListener2((share, position) -> resolveLineClick(promise, share, position));
            builder.setConfigListener2((share, position) -> resolveItemClick(promise, share, position));
            builder.build2().showSafely(fragmentActivity.getSupportFragmentManager());
        }
        AppMethodBeat.o(36182);
    }

    /**
     * 解析操作项
     */
    public final List<ShareItemBean> parseConfigItems(JSValue[] jsValues) {
        AppMethodBeat.i(36183);
        List<ShareItemBean> configItems = new ArrayList<>();
        for (JSValue jsValue1 : jsValues) {
            String title = getStringParam(jsValue1.asObject(), "channelTitle");
            String iconName = getStringParam(jsValue1.asObject(), "channelIconName");
            Context context = getBriralioContext().getContext();
            // getIdentifier returns 0 when no drawable has that name, and the item keeps that 0
            // icon.
            int iconRes = context.getResources().getIdentifier(iconName, "drawable", context.getPackageName());
            configItems.add(new ShareItemBean(iconRes, title, ""));
        }
        AppMethodBeat.o(36183);
        return configItems;
    }

    /**
     * 解析三方渠道
     */
    public final List<ShareItemBean> parseThreePartItems(JSValue[] jsValues) {
        AppMethodBeat.i(36184);
        List<ShareItemBean> shareItems = new ArrayList<>();
        for (JSValue jsValue1 : jsValues) {
            int channelType = getIntParam(jsValue1.asObject(), "channelType");
            ShareItemBean shareItem = shareItemMap.get(channelType);
            // shareInfo is read for every entry, including ones whose channel has no item, because
            // contentType is applied regardless.
            JSObject shareInfoJS = jsValue1.asObject().getProperty("shareInfo").asObject();
            if (shareItem != null) {
                // The model is filled before contentType is applied in the same pass, so the first
                // entry's content type lands on the new model.
                if (ThreePartDataCreator.isSharePlatform(shareItem.channel) && shareModel == null && shareInfoJS != null) {
                    shareModel = new ShareModel();
                    shareModel.icon = getStringParam(shareInfoJS, "shareIconUrl");
                    shareModel.title = getStringParam(shareInfoJS, "shareTitle");
                    shareModel.desc = getStringParam(shareInfoJS, "shareDescription");
                    shareModel.url = getStringParam(shareInfoJS, "shareLink");
                    shareModel.miniAppTitle = getStringParam(shareInfoJS, "shareWeappTitle");
                    shareModel.miniProgramPath = getStringParam(shareInfoJS, "shareWeappSchema");
                }
                shareItems.add(shareItem);
            }
            // 解析 contentType 参数
            int contentType = -1;
            // A missing or non-numeric contentType stays -1, which makes applyContentType reset
            // all five channel types to their defaults.
            JSValue contentTypeJSValue = shareInfoJS != null ? shareInfoJS.getProperty("contentType") : null;
            if (contentTypeJSValue != null && contentTypeJSValue.isNumber()) {
                contentType = contentTypeJSValue.asNumber().toInt();
            }
            applyContentType(shareModel, channelType, contentType);
        }
        AppMethodBeat.o(36184);
        return shareItems;
    }

    /**
     * Holds the line, item and key of the last click, mirroring the index JSON sent on click.
     */
    public static class RecordClickModel implements Serializable {

        public RecordClickModel(int line, int item, int key) {
            this.line = line;
            this.item = item;
            this.key = key;
        }

        public int line;
        public int item;
        public int key;
    }
}
