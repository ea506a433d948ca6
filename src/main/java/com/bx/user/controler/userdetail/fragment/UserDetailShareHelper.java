/*
 * Builds and shows the "more" panel on a user detail page, then handles taps on its items.
 * showSharePanel fills a ShareModel from the detail model's share info. It builds action items
 * from how the viewer relates to that user and adds two fixed third-party channels. Taps on
 * third-party items go to handleShareItem, and taps on action items go to handleShareAction. Both
 * handlers first call canShare, which needs the model, the item, and both weakly held hosts to
 * still exist. Every path that gets past those checks logs an analytics event under the same page
 * id.
 */
package com.bx.user.controler.userdetail.fragment;

import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.basecontainer.service.IShareTypeService;
import com.bx.baseuser.repository.user.BxUserApi;
import com.bx.core.analytics.AliyunAnalyticUtils;
import com.bx.core.report.ReportHelper;
import com.bx.core.utils.BussinessUtil;
import com.bx.repository.model.wywk.ShareUserCardImpl;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.bx.user.R;
import com.bx.user.controler.edituserinfo.activity.RemarkActivity;
import com.bx.user.event.FollowEvent;
import com.bx.user.net.model.UserDataShare;
import com.bx.user.net.model.UserDetailDataV2;
import com.bx.user.util.MemberUtils;
import com.elralix.net.lift.ResultSubscriber;
import com.velvatra.lux.utils.LuxResourcesKt;
import com.velvatra.share.share.SharePanel;
import com.velvatra.share.share.model.ShareItemBean;
import com.velvatra.share.share.model.ShareModel;
import com.velvatra.share.share.model.threepart.ThreePartDataCreator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.Nullable;

/**
 * Holds the host activity and fragment only through weak references. A panel listener that fires
 * after the page is gone finds null there, and canShare stops it.
 */
public class UserDetailShareHelper {
    /**
     * Both references are set once in the constructor and never replaced. Code reads the hosts
     * only through get(), which returns null once a referent is cleared.
     */
    @Nullable
    public final WeakReference<FragmentActivity> activityRef;
    @Nullable
    public final WeakReference<Fragment> fragmentRef;

    /**
     * Takes the activity from the fragment itself. If the fragment is not attached yet,
     * getActivity() returns null, and canShare will later refuse every item.
     */
    public UserDetailShareHelper(Fragment fragment) {
        this(fragment.getActivity(), fragment);
        AppMethodBeat.i(8587);
        AppMethodBeat.o(8587);
    }

    /**
     * Lets a caller pass the activity separately from the fragment.
     */
    public UserDetailShareHelper(FragmentActivity activity, Fragment fragment) {
        AppMethodBeat.i(8588);
        this.activityRef = new WeakReference(activity);
        this.fragmentRef = new WeakReference(fragment);
        AppMethodBeat.o(8588);
    }

    /**
     * Copies the fields the in-app user card needs from the detail model. A null model gives an
     * empty card, not null. Age and gender become text through String.valueOf. VIP level and
     * status fall back to "0" when the membership object or its vip info is missing. For example,
     * a user with no membership block gets vipLevel "0" and vipStatus "0".
     */
    public static ShareUserCardImpl createShareUserCard(UserDetailDataV2 model) {
        AppMethodBeat.i(8596);
        ShareUserCardImpl shareUserCard = new ShareUserCardImpl();
        if (model != null) {
            shareUserCard.setNickName(model.getNickname());
            shareUserCard.setToToken(model.getAccId());
            shareUserCard.setAvatar(model.getSmallAvatar());
            shareUserCard.setAge(String.valueOf(model.getAge()));
            shareUserCard.setGender(String.valueOf(model.getGender()));
            shareUserCard.setVipLevel((model.getUserDetailMemberShipBO() == null || model.getUserDetailMemberShipBO().getVipInfo() == null) ? "0" : model.getUserDetailMemberShipBO().getVipInfo().vipLevel);
            shareUserCard.setVipStatus((model.getUserDetailMemberShipBO() == null || model.getUserDetailMemberShipBO().getVipInfo() == null) ? "0" : model.getUserDetailMemberShipBO().getVipInfo().vipStatus);
            shareUserCard.setToUid(model.getUid());
        }
        AppMethodBeat.o(8596);
        return shareUserCard;
    }

    /**
     * Static factory that does the same as the single-fragment constructor.
     */
    public static UserDetailShareHelper create(Fragment fragment) {
        AppMethodBeat.i(8590);
        UserDetailShareHelper userDetailShareHelper = new UserDetailShareHelper(fragment);
        AppMethodBeat.o(8590);
        return userDetailShareHelper;
    }

    /**
     * Handles a tap on one of the two third-party items added in showSharePanel.
     */
    private void handleShareItem(UserDetailDataV2 model, ShareItemBean item) {
        AppMethodBeat.i(8598);
        if (!canShare(model, item)) {
            AppMethodBeat.o(8598);
            return;
        }
        // The in-app friends channel hands the card to a share service looked up through ARouter.
        // If no service is found, nothing is shared, but the tap is still logged below.
        if (item.isYppFriends()) {
            IShareTypeService shareTypeService = ARouter.getInstance().navigation(IShareTypeService.class);
            if (shareTypeService != null) {
                shareTypeService.shareUserCard(createShareUserCard(model));
            }
        } else if (item.isBxTimeline() && model.getShareInfo() != null) {
            ARouter.getInstance().build("/dynamic/createTimeline").withInt("timelineType", 3).withString("couponTitle", model.getShareInfo().getTitle()).withString("shareImage", model.getShareInfo().getIcon()).withString("resultPage", String.format("mvp://plugin/UserDetail?uid=%s", model.getUid())).navigation();
        }
        // This event is sent for every item that passed canShare, whether or not a branch above
        // acted, with the item's channel as share_channel.
        HashMap props = new HashMap();
        props.put("uid", model.getUid());
        props.put("share_channel", item.channel);
        AliyunAnalyticUtils.trackEventWithProps("PageId-GF5H8DAH", "ElementId-4BG6E8E3", props);
        AppMethodBeat.o(8598);
    }

    /**
     * Handles taps on the action items from buildShareItems, chosen by each item's channel string.
     * The case labels must match those strings exactly; an unknown channel only logs the click.
     */
    private void handleShareAction(final UserDetailDataV2 detail, ShareItemBean actionItem) {
        AppMethodBeat.i(8597);
        if (!canShare(detail, actionItem)) {
            AppMethodBeat.o(8597);
            return;
        }
        // The click is logged before dispatch, so it counts even when the chosen case does
        // nothing.
        trackButtonClick(detail.getUid(), actionItem.name);
        switch (actionItem.channel) {
            case "report":
                // Report opens the report center only for a non-empty uid.
                if (!TextUtils.isEmpty(detail.getUid())) {
                    ReportHelper.openReportCenter("person", null, null, detail.getUid());
                    break;
                }
                break;
            case "mark":
                // Remark needs the account id, which is passed as userToken. The alias falls back
                // to an empty string when there is no follow relation.
                if (BussinessUtil.isNonEmptyString(detail.getAccId())) {
                    final Intent intent = new Intent();
                    intent.setClass(this.activityRef.get(), RemarkActivity.class);
                    intent.putExtra("title", "remark");
                    intent.putExtra("userToken", detail.getAccId());
                    intent.putExtra("toUid", detail.getUid());
                    intent.putExtra("alias", detail.getFollowRelationInfo() != null ? detail.getFollowRelationInfo().getAlias() : "");
                    intent.putExtra("nickname", detail.getNickname());
                    // The result goes to the fragment while it is alive, otherwise to the
                    // activity. Either way request code 101 is used, and whoever reads the result
                    // must check for that same code.
                    if (this.fragmentRef.get() != null) {
                        this.fragmentRef.get().startActivityForResult(intent, 101);
                    } else {
                        this.activityRef.get().startActivityForResult(intent, 101);
                    }
                    break;
                }
                break;
            case "star":
                // Star flips the current flag: a starred user is sent 0 and an unstarred one is
                // sent 1. The local flag changes only in the success callback, so a failed call
                // leaves the model as it was.
                if (detail != null && detail.getFollowRelationInfo() != null) {
                    if (detail.getFollowRelationInfo().isStar()) {
                        BxUserApi.updateStar(0, detail.getUid()).subscribe(new ResultSubscriber<String>() {

                            // Checks the relation again when the result arrives, so a relation
                            // that is null by then is left alone.
                            public void onStarUpdated(String result) {
                                AppMethodBeat.i(8580);
                                if (detail.getFollowRelationInfo() != null) {
                                    detail.getFollowRelationInfo().setStar(false);
                                }
                                AppMethodBeat.o(8580);
                            }

                            @Override
                            public void onSuccesses(String result) {
                                AppMethodBeat.i(8582);
                                onStarUpdated(result);
                                AppMethodBeat.o(8582);
                            }
                        });
                        break;
                    } else {
                        BxUserApi.updateStar(1, detail.getUid()).subscribe(new ResultSubscriber<String>() {

                            public void onStarUpdated(String result) {
                                AppMethodBeat.i(8585);
                                if (detail.getFollowRelationInfo() != null) {
                                    detail.getFollowRelationInfo().setStar(true);
                                }
                                AppMethodBeat.o(8585);
                            }

                            @Override
                            public void onSuccesses(String result) {
                                AppMethodBeat.i(8586);
                                onStarUpdated(result);
                                AppMethodBeat.o(8586);
                            }
                        });
                        break;
                    }
                }
                break;
            case "black":
                // Block and unblock only post a FollowEvent on the default EventBus, status 2 for
                // block and 1 for unblock. No request is made in this method.
                FollowEvent followEvent = new FollowEvent();
                followEvent.followStatus = 2;
                EventBus.getDefault().post(followEvent);
                if (detail != null) {
                    detail.getUid();
                }
                break;
            case "not_black":
                FollowEvent followEvent2 = new FollowEvent();
                followEvent2.followStatus = 1;
                EventBus.getDefault().post(followEvent2);
                break;
            case "QRcode":
                // Opens the QR code route with greenChannel, which in ARouter skips interceptors.
                ARouter.getInstance().build("/my/qrcode").greenChannel().navigation();
                break;
            case "cancelFollow":
                // Cancel follow shows the host fragment's confirm dialog, but only when the host
                // is a UserDetailV2Fragment; with any other host nothing happens.
                if (this.fragmentRef.get() instanceof UserDetailV2Fragment) {
                    ((UserDetailV2Fragment) this.fragmentRef.get()).showConfirmCancelFollowDialog();
                    break;
                }
                break;
        }
        AppMethodBeat.o(8597);
    }

    /**
     * Returns true only when the model, the item, both reference holders and both referents are
     * all non-null. Both tap handlers stop when it returns false.
     */
    public final boolean canShare(UserDetailDataV2 model, ShareItemBean item) {
        AppMethodBeat.i(8591);
        if (model == null || item == null || this.activityRef == null || this.activityRef.get() == null || this.fragmentRef == null || this.fragmentRef.get() == null) {
            AppMethodBeat.o(8591);
            return false;
        }
        AppMethodBeat.o(8591);
        return true;
    }

    public final ShareModel buildShareModel(UserDetailDataV2 model) {
        AppMethodBeat.i(8595);
        ShareModel shareModel = new ShareModel();
        // wechatType is set even when there is no share info. A model without share info then gets
        // a ShareModel with only this field filled; the rest keep whatever the constructor set.
        shareModel.wechatType = 103;
        if (model.getShareInfo() != null) {
            UserDataShare shareInfo = model.getShareInfo();
            shareModel.title = shareInfo.getTitle();
            shareModel.desc = shareInfo.getDesc();
            shareModel.url = shareInfo.getUrl();
            shareModel.icon = shareInfo.getIcon();
            shareModel.miniAppTitle = shareInfo.getWeappTitle();
            shareModel.miniProgramPath = shareInfo.getWeappUrl();
            // pageFrom "3" is set only together with the share info.
            shareModel.pageFrom = "3";
        }
        AppMethodBeat.o(8595);
        return shareModel;
    }

    /**
     * Builds the action items in display order. A null model, or the viewer's own profile, gives
     * an empty list. For another user, a followed user first gets unfollow, star and remark. Every
     * other user then gets report, and either block or unblock. For example, a followed, unblocked
     * user gives cancelFollow, star, mark, report, black.
     */
    public final List<ShareItemBean> buildShareItems(UserDetailDataV2 model) {
        AppMethodBeat.i(8594);
        ArrayList items = new ArrayList();
        if (model == null) {
            AppMethodBeat.o(8594);
            return items;
        }
        if (!MemberUtils.isSelf(model.getAccId())) {
            if (model.getFollowRelationInfo() != null) {
                boolean followed = true;
                // Any follow value other than 1 counts as not followed.
                if (model.getFollowRelationInfo().getFollow().intValue() != 1) {
                    followed = false;
                }
                if (followed) {
                    items.add(new ShareItemBean(R.drawable.c, LuxResourcesKt.getString(R.string.user_detail_more_unfollow), "cancelFollow"));
                    // Star has the same label in both states; only the icon shows whether the user
                    // is starred.
                    if (model.getFollowRelationInfo().isStar().booleanValue()) {
                        items.add(new ShareItemBean(R.drawable.k, LuxResourcesKt.getString(R.string.user_detail_more_star), "star"));
                    } else {
                        items.add(new ShareItemBean(R.drawable.o, LuxResourcesKt.getString(R.string.user_detail_more_star), "star"));
                    }
                    items.add(new ShareItemBean(R.drawable.n, LuxResourcesKt.getString(R.string.Z0), "mark"));
                }
            }
            items.add(new ShareItemBean(R.drawable.m, LuxResourcesKt.getString(R.string.y0), "report"));
            // With no follow relation the user is treated as not blocked and gets the block item.
            if (model.getFollowRelationInfo() == null || !model.getFollowRelationInfo().isBlack()) {
                items.add(new ShareItemBean(R.drawable.l, LuxResourcesKt.getString(R.string.F0), "black"));
            } else {
                items.add(new ShareItemBean(R.drawable.l, LuxResourcesKt.getString(R.string.user_detail_more_unblack), "not_black"));
            }
        }
        AppMethodBeat.o(8594);
        return items;
    }

    /**
     * Shows the panel on the fragment's child fragment manager. A null model, or a cleared
     * activity or fragment, returns before anything is built or logged. toUid is used only for the
     * panel-shown event; the handlers read the uid from the model.
     */
    public void showSharePanel(String toUid, @Nullable final UserDetailDataV2 model) {
        AppMethodBeat.i(8592);
        if (model == null) {
            AppMethodBeat.o(8592);
            return;
        }
        if (this.activityRef == null || this.activityRef.get() == null || this.fragmentRef == null || this.fragmentRef.get() == null) {
            AppMethodBeat.o(8592);
            return;
        }
        ShareModel shareModel = buildShareModel(model);
        List<ShareItemBean> configItems = buildShareItems(model);
        ArrayList channels = new ArrayList();
        // The two third-party channels are fixed here, and ThreePartDataCreator turns their names
        // into items.
        channels.add("yppFriends");
        channels.add("timeline");
        List<ShareItemBean> threePartItems = ThreePartDataCreator.createShareItems(channels);
        SharePanel.Builder builder = new SharePanel.Builder(shareModel);
        builder.setConfigItems(configItems);
        builder.setThreePartItems(threePartItems);
        // Both listeners capture this model, so later taps act on the object shown now. The star
        // callbacks also update that same object.
        builder.setThreePartListener(shareItemBean -> handleShareItem(model, shareItemBean));
        builder.setConfigListener(shareItemBean -> handleShareAction(model, shareItemBean));
        // When the shown user has blocked the viewer, only the action items remain. This must
        // follow the earlier setThreePartItems call, which it replaces with an empty list; the
        // title is also hidden.
        if (model.isBlackedMe()) {
            builder.setThreePartItems(new ArrayList());
            builder.setTitleHidden(true);
        }
        builder.build2().showSafely(this.fragmentRef.get().getChildFragmentManager());
        // The panel-shown event is logged after showSafely, under the same page id as the other
        // events here.
        HashMap props = new HashMap();
        props.put("uid", toUid);
        AliyunAnalyticUtils.trackEventWithProps("PageId-GF5H8DAH", "ElementId-43A622C3", props);
        AppMethodBeat.o(8592);
    }

    /**
     * Logs which action was tapped, using the item's display name, not its channel, as
     * button_name.
     */
    public final void trackButtonClick(String toUid, String name) {
        AppMethodBeat.i(8593);
        HashMap props = new HashMap(2);
        props.put("uid", toUid);
        props.put("button_name", name);
        AliyunAnalyticUtils.trackEventWithProps("PageId-GF5H8DAH", "ElementId-ECFDB36H", props);
        AppMethodBeat.o(8593);
    }
}
