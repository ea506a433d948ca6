/*
 * Receives fragment lifecycle and visibility callbacks as static entry points, forwards fragments
 * that count as on screen to the shared DataCenter singleton, and maps page objects to string
 * identifiers. Creation registers a page and destruction unregisters it. A fragment is reported
 * through trackFragmentAppViewScreen when it is resumed, not hidden and has a true user-visible
 * hint; on the resume path its parent, if any, must also have a true hint. A fragment leaving view
 * while resumed, through pause or a false visible hint, is handed to setReferPage instead.
 * Identifiers come from the static pageModules map, which registerDefaultPages fills and
 * getPageIdentifier reads to turn a class name into module:SimpleName.
 */
package com.velvatra.tracker.autopoint;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import com.velvatra.tracker.DataCenter;
import com.velvatra.tracker.utils.TrackerLogUtils;

import java.util.HashMap;
import java.util.List;

public class AutoTrackerHelper {

    /**
     * Shared static registry from a page's canonical class name to its module label, read by
     * getPageIdentifier. It is a plain HashMap written by registerPageModule, so a second put for
     * the same name replaces the first. Lookups match the exact runtime class name only; an entry
     * for a base class does not apply to its subclasses.
     */
    public static HashMap<String, String> pageModules = new HashMap<>();

    public static void onDialogClick(DialogInterface dialog, int which) {
    }

    public static void onViewClick(View view) {
    }

    public static void onViewTouch(View view) {
    }

    public static void onItemClick(AdapterView<?> parent, View view, int position) {
    }

    public static void onMenuItemClick(Object object, MenuItem item) {
    }

    public static void onCheckedChanged(RadioGroup group, int checkedId) {
    }

    public static void onViewLongClick(View view) {
    }

    /**
     * Only androidx Fragment instances reach DataCenter.registerPage; any other object, including
     * null, returns silently. Anything DataCenter or the logger throws is printed and swallowed,
     * so the lifecycle callback that called in never sees the failure.
     */
    public static void onFragmentCreate(Object o, Bundle bundle) {
        try {
            if (!(o instanceof Fragment)) {
                return;
            }
            DataCenter.getInstance().registerPage(o);
            TrackerLogUtils.verbose("AutoTrackerHelper", " onFragmentCreate " + o);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Later calls win: registering the same pageName twice keeps only the last module. An empty or
     * null module is accepted but makes getPageIdentifier fall back to the full class name for
     * that page.
     */
    public static void registerPageModule(String pageName, String module) {
        pageModules.put(pageName, module);
    }

    /**
     * Common sink for every path that decides a fragment has become visible: trackFragmentResume,
     * trackFragmentSetUserVisibleHint, trackOnHiddenChanged and trackVisibleChildFragments all end
     * here. It does no visibility checks of its own, so callers must filter first. Exceptions are
     * caught here, which also shields the recursive child walk from a failing report.
     */
    public static void trackFragmentAppViewScreen(Fragment fragment){
        try {
            DataCenter.getInstance().resumePage(fragment);
            TrackerLogUtils.verbose("AutoTrackerHelper", " trackFragmentAppViewScreen " + fragment);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Mirror of onFragmentCreate: the same instanceof gate, then DataCenter.unregisterPage, with
     * any exception printed and swallowed.
     */
    public static void trackFragmentDestroy(Object o) {
        try {
            if (!(o instanceof Fragment)) {
                return;
            }
            DataCenter.getInstance().unregisterPage(o);
            TrackerLogUtils.verbose("AutoTrackerHelper", " trackFragmentDestroy " + o);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Only a fragment whose user-visible hint is still true is recorded as the refer page. A
     * fragment in a pager slot that was already swapped out (hint false) was recorded when its
     * hint turned false in trackFragmentSetUserVisibleHint, so skipping it here keeps one fragment
     * from being recorded twice.
     */
    public static void trackFragmentPause(Object o) {
        try {
            if (!(o instanceof Fragment)) {
                return;
            }
            Fragment fragment = (Fragment) o;
            if (fragment.getUserVisibleHint()) {
                DataCenter.getInstance().setReferPage(fragment);
                TrackerLogUtils.verbose("AutoTrackerHelper", " trackFragmentPause " + o);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A stopped fragment was reported on pause already; the stop is only logged.
     */
    public static void trackFragmentStop(Object o) {
        // Unlike the other lifecycle hooks there is no try/catch and no DataCenter call; only the
        // log line runs, and nothing happens for a non-Fragment argument.
        if (o instanceof Fragment) {
            TrackerLogUtils.verbose("AutoTrackerHelper", " trackFragmentStop " + o);
        }
    }

    /**
     * Reports the fragment on resume only when it is actually on screen. Worked case: a child
     * fragment that is not hidden and has hint true, inside a parent whose hint is false, sends
     * nothing here; it is reported later by trackVisibleChildFragments when the parent's hint
     * turns true.
     */
    public static void trackFragmentResume(Object o) {
        try {
            if (!(o instanceof Fragment)) {
                return;
            }

            Fragment fragment = (Fragment) o;
            // 没有父fragment或者父fragment可现时，判断它是否可见，可见则发送AppViewScreen
            boolean visible = !fragment.isHidden() && fragment.getUserVisibleHint();
            Fragment parentFragment = fragment.getParentFragment();
            if (parentFragment != null) {
                // Only the parent's user-visible hint is checked here, not whether the parent
                // itself is hidden.
                if (visible && parentFragment.getUserVisibleHint()) {
                    trackFragmentAppViewScreen(fragment);
                    TrackerLogUtils.verbose("AutoTrackerHelper", " trackFragmentResume " + o);
                }
            } else {
                // 没有父fragment时，直接判断它是否可见，可见发送AppViewScreen
                if (visible) {
                    trackFragmentAppViewScreen(fragment);
                    TrackerLogUtils.verbose("AutoTrackerHelper", " trackFragmentResume " + o);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles pager-style visibility changes that arrive without a resume or pause. This method
     * and trackVisibleChildFragments have no try/catch, so an exception from the fragment manager
     * propagates to the caller.
     */
    public static void trackFragmentSetUserVisibleHint(Object o, boolean isVisibleToUser) {
        if (!(o instanceof Fragment)) {
            return;
        }


        Fragment fragment = (Fragment) o;
        TrackerLogUtils.verbose("AutoTrackerHelper", " trackFragmentSetUserVisibleHint " + o);
        if (isVisibleToUser) {
            // Before resume nothing is sent, because the later trackFragmentResume call will
            // report the fragment; sending here too would count one appearance twice.
            if (!fragment.isResumed()) {
                return;
            }
            if (!fragment.isHidden()) {
                trackFragmentAppViewScreen(fragment);
                // Children were skipped on their own resume while this parent's hint was false, so
                // they are reported now, depth first, together with the parent.
                trackVisibleChildFragments(fragment);
            }
        } else {
            // The fragment is being swapped out while still resumed, so it is recorded as the
            // refer page, just as on pause; the log label reuses "trackFragmentPause" for that
            // reason. A non-resumed fragment was already recorded by trackFragmentPause.
            if (fragment.isResumed()) {
                DataCenter.getInstance().setReferPage(fragment);
                TrackerLogUtils.verbose("AutoTrackerHelper", " trackFragmentPause " + o);
            }
        }
    }

    /**
     * Covers show/hide transactions, which do not pass through resume. Only a transition to shown
     * (hidden false) on a resumed fragment with a true hint is reported; hidden true produces only
     * the log line.
     */
    public static void trackOnHiddenChanged(Object o, boolean hidden) {
        if (!(o instanceof Fragment)) {
            return;
        }
        Fragment fragment = (Fragment) o;
        TrackerLogUtils.verbose("AutoTrackerHelper", " trackOnHiddenChanged " + o + " hidden " + hidden);
        if (!hidden && fragment.isResumed()) {
            if (fragment.getUserVisibleHint()) {
                trackFragmentAppViewScreen(fragment);
            }
        }
    }

    /**
     * Builds the page name used by the tracker. Null page gives "". A class with no canonical
     * name, such as an anonymous or local class, makes getCanonicalName return null, which
     * TextUtils.isEmpty treats as empty, so it also gives "". An unregistered class gives its full
     * canonical name. A registered one with a non-empty module gives module:SimpleName; for
     * example com.bx.im.ui.MessageFragment, registered as im, becomes im:MessageFragment.
     */
    public static String getPageIdentifier(Object page) {
        if (page == null) {
            return "";
        }
        String key = page.getClass().getCanonicalName();
        if(TextUtils.isEmpty(key)) {
            return "";
        }
        if (!pageModules.containsKey(key)) {
            return key;
        }
        // containsKey and get are separate calls, so a key registered with a null module reaches
        // here with module null and falls through to the full key.
        String module = pageModules.get(key);
        if (!TextUtils.isEmpty(module)) {
            // Everything after the last dot. With no dot, lastIndexOf returns -1 and substring(0)
            // keeps the whole key. For a nested class the canonical name uses dots, so only the
            // inner name survives, for example a.b.Outer.Inner gives Inner.
            String simpleName = key.substring(key.lastIndexOf(".") + 1);
            return module + ":" + simpleName;
        }
        return key;
    }

    /**
     * Depth-first walk over the fragments this fragment's child manager holds. Each child that
     * qualifies is reported and then its own children are walked, so a whole visible subtree is
     * reported top down. A child that fails the test is not descended into, which keeps fragments
     * under a hidden or paused child from being reported.
     */
    public static void trackVisibleChildFragments(Fragment fragment) {
        List<Fragment> childFragments = fragment.getChildFragmentManager().getFragments();
        // An empty list is where the recursion stops for a leaf fragment.
        if (childFragments.size() == 0) {
            return;
        }
        for (Fragment childFragment : childFragments) {
            // Null slots in the fragment list are skipped. isVisible already requires the child to
            // be added and not hidden; the hint and isResumed checks match the rules used by
            // trackFragmentSetUserVisibleHint for the parent.
            if (childFragment != null && childFragment.isVisible() && childFragment.getUserVisibleHint() && childFragment.isResumed()) {
                trackFragmentAppViewScreen(childFragment);
                trackVisibleChildFragments(childFragment);
            }
        }
    }

    /**
     * Seeds pageModules with fixed class-name-to-module pairs. Until this runs, getPageIdentifier
     * returns full canonical names for these classes. Each call re-puts every pair, so running it
     * after a custom registerPageModule for one of these names resets that name to the value given
     * here. Keys are plain strings, so a class that is renamed or moved no longer matches and
     * falls back to its full name.
     */
    public static void registerDefaultPages() {
        // Keys must be written exactly as getCanonicalName returns them, dotted package plus class
        // name, because getPageIdentifier looks them up with that string.
        registerPageModule("com.bx.imagepicker.imagepick.imagepicker.ui.imgpicker.BxMediaPickerFragment","imagepicker");
        registerPageModule("com.mivomex.common.view.BaseDialogFragment","common");
        registerPageModule("com.velvatra.debug.menu.DebugMenuActivity","debug-core");
        registerPageModule("com.bx.login.voice.ChooseVoiceActivity","login");
        registerPageModule("com.bx.im.emoji.container.ImgTxtEmojiFragment","im");
        registerPageModule("com.bx.im.avchat.base.AVChatBaseActivity","im");
        registerPageModule("com.bx.login.login.AuthorizedLoginActivity","login");
        registerPageModule("com.bx.user.controler.relationship.fragment.FansFragment","user");
        registerPageModule("com.bx.h5.BxH5Activity","h5");
        registerPageModule("com.bx.user.controler.userdetail.item.HWDynamicFragment","user");
        registerPageModule("com.bx.imagepicker.imagepick.ui.crop.ImageCropActivity","imagepicker");
        registerPageModule("com.velvatra.android.h5container.widget.IH5Activity","core");
        registerPageModule("com.bx.user.controler.edituserinfo.activity.EditBirthdayActivity","user");
        registerPageModule("com.bx.bxui.guide.GuideViewFragment","erbui");
        registerPageModule("com.velvatra.android.luxalbum.ui.BaseImagePickerAppCompatActivity","lux-album");
        registerPageModule("com.bx.im.share.activity.SelectLatestContactActivity","im");
        registerPageModule("com.bx.im.h5.SelectFriendJobberActivity","im");
        registerPageModule("com.mivomex.common.base.UniverseBaseActivity","common");
        registerPageModule("com.bx.container.teeny.TeenyPasswordActivity","container");
        registerPageModule("com.alipay.sdk.app.PayResultActivity","aar-alipay");
        registerPageModule("com.bx.user.controler.edituserinfo.fragment.SchoolSearchListFragment","user");
        registerPageModule("com.bx.basewallet.recharge.WalletRechargeDialogFragment","basewallet");
        registerPageModule("com.bx.im.emoji.EmoticonActionFragment","im");
        registerPageModule("com.elralix.verification.ui.SMSVerifyActivity","verification");
        registerPageModule("com.bx.im.setting.P2PMsgSettingActivity","im");
        registerPageModule("com.bx.im.emoji.container.GifImgEmojiFragment","im");
        registerPageModule("com.elralix.verification.video.RecordVideoActivity","verification");
        registerPageModule("com.velvatra.fileupload.UploadDemoActivity","upload");
        registerPageModule("com.bx.imagepicker.imagepick.imagepicker.ui.crop.CropActivity","imagepicker");
        registerPageModule("com.velvatra.android.luxalbum.ui.paint.PaintActivity","lux-album");
        registerPageModule("com.bx.album.ui.activity.ImageUCropedPreviewActivity","album");
        registerPageModule("com.velvatra.debug.menu.apienv.SwitchApiEnvActivity","debug-core");
        registerPageModule("com.bx.media.materialcamera.BaseCaptureActivity","media");
        registerPageModule("com.bx.im.search.IMSearchResultFragment","im");
        registerPageModule("com.bx.imagepicker.imagepick.ui.recrop.CameraReCropImageActivity","imagepicker");
        registerPageModule("com.bx.user.controler.setting.activity.VerifyCodeActivity","user");
        registerPageModule("com.tencent.cloud.huiyansdkocr.ui.IDCardEditActivity","wbcloud-ocr");
        registerPageModule("com.bx.user.erb.ErbUserSelfFragment","user");
        registerPageModule("com.bx.im.avchat.receiver.AVChatReceiverActivity","im");
        registerPageModule("com.bx.im.emoji.container.SystemEmojiFragment","im");
        registerPageModule("com.bx.h5.openapi.pay.H5PayActivity","h5");
        // Base classes listed here only affect pages whose runtime class is exactly that class; an
        // activity extending it resolves to its own canonical name unless it is registered too.
        registerPageModule("com.bx.core.base.BaseBindingActivity","core");
        registerPageModule("com.bx.imagepicker.imagepick.imagepicker.ui.preview.PreviewActivity","imagepicker");
        registerPageModule("com.bx.im.notify.DynamicNotifyActivity","im");
        registerPageModule("com.bx.im.dubbing.DubbingMessageFragment","im");
        registerPageModule("com.bx.im.actions.VoiceActionFragment","im");
        registerPageModule("com.bx.im.official.OfficialNoticeActivity","im");
        registerPageModule("com.bx.album.ui.preview.NewImageGalleryActivity","album");
        registerPageModule("com.bx.im.emoji.custom.CustomAddPreViewActivity","im");
        registerPageModule("com.bx.container.certification.ZhiMaCertificationActivity","container");
        registerPageModule("com.velvatra.android.h5container.plugin.page.WebViewCatptureActivity","core");
        registerPageModule("com.bx.user.controler.userdetail.item.HWAboutMeFragment","user");
        registerPageModule("com.velvatra.lux.base.BaseFragment","lux");
        registerPageModule("com.bx.user.controler.edituserinfo.activity.UserGenderActivity","user");
        registerPageModule("com.bx.core.base.BaseActivity","core");
        registerPageModule("com.bx.im.P2PMessageActivity","im");
        // Identifiers stay distinct only while the module and simple name pair differs. Two
        // classes named EditImageActivity here give lux-album:EditImageActivity and
        // imagepicker:EditImageActivity, because getPageIdentifier drops the package.
        registerPageModule("com.velvatra.android.luxalbum.ui.edit.EditImageActivity","lux-album");
        registerPageModule("com.bx.im.ui.MessageFragment","im");
        registerPageModule("com.elralix.zedui.widget.YuerZedAlertActivity","zedui");
        registerPageModule("com.bx.im.gift.backpack.BackPackFragment","im");
        registerPageModule("com.bx.imagepicker.imagepick.ui.BaseImageCropActivity","imagepicker");
        registerPageModule("com.bx.im.search.IMSearchFragment","im");
        registerPageModule("com.aliyun.aliyunface.ui.ToygerActivity","face");
        registerPageModule("com.bx.imagepicker.imagepick.imagepicker.ui.preview.PreviewItemFragment","imagepicker");
        registerPageModule("com.bx.core.base.BXBaseTranslucenceActivity","core");
        registerPageModule("com.elralix.ui.base.BaseAppCompatActivity","uicomponent");
        registerPageModule("com.bx.im.group.announcement.GroupAnnouncementEditActivity","im");
        registerPageModule("com.bx.container.main.MainFragment","container");
        registerPageModule("com.elralix.zedui.widget.guide.lifecycle.ListenerFragment","zedui");
        registerPageModule("com.belvilio.gudu.erbian.home.ui.HomeFragment","home");
        registerPageModule("com.bx.im.share.activity.SelectSearchActivity","im");
        registerPageModule("com.bx.im.levelup.LevelUpgradeActivity","im");
        registerPageModule("com.elralix.zedui.widget.medal.MedalDialogFragment","zedui");
        registerPageModule("com.velvatra.android.luxalbum.video.capture.VideoPlayerFragment","lux-album");
        registerPageModule("com.bx.im.levelup.LevelUpgradeFragment","im");
        registerPageModule("com.bx.user.controler.relationship.activity.UserListActivity","user");
        registerPageModule("com.bx.user.controler.edituserinfo.activity.EditUserVoiceActivity","user");
        registerPageModule("com.bx.imagepicker.imagepick.ui.ImagePickerActivity","imagepicker");
        registerPageModule("com.bx.imagepicker.imagepick.imagepicker.ui.edit.EditImageActivity","imagepicker");
        registerPageModule("com.tencent.cloud.huiyansdkocr.ui.VehicleLicenseActivity","wbcloud-ocr");
        registerPageModule("com.bx.user.controler.userdetail.fragment.UserDetailV2Fragment","user");
        registerPageModule("com.bx.user.controler.setting.activity.AboutBxActivity","user");
        registerPageModule("com.velvatra.briralio.common.YPPBriralioDevActivity","common");
        registerPageModule("com.bx.im.actions.image.ImageActionFragment","im");
        registerPageModule("com.bx.im.actions.ActionFragment","im");
        registerPageModule("com.bx.user.controler.setting.activity.AccountActivity","user");
        registerPageModule("com.bx.media.materialcamera.PlaybackVideoFragment","media");
        registerPageModule("com.bx.core.base.BxSimpleRequestActivity","core");
        registerPageModule("com.elralix.ui.base.BaseFragment","uicomponent");
        registerPageModule("com.bx.user.controler.userdetail.fragment.UserDetailDataV2Fragment","user");
        registerPageModule("com.alipay.sdk.app.AlipayResultActivity","aar-alipay");
        registerPageModule("com.bx.user.controler.history.HistoryActivity","user");
        registerPageModule("com.bx.im.notify.InteractMessageFragment","im");
        registerPageModule("com.bx.user.controler.vistor.VisitorActivity","user");
        registerPageModule("com.aliyun.aliyunface.ui.OcrGuideFrontActivity","face");
        registerPageModule("com.tencent.cloud.huiyansdkocr.ui.OcrProtocalActivity","wbcloud-ocr");
        registerPageModule("com.bx.user.erb.ErbUserHomePageActivity","user");
        registerPageModule("com.velvatra.briralio.common.YPPBriralioActivity","common");
        registerPageModule("com.bx.login.forgetpassword.NewForgetPasswordActivity","login");
        registerPageModule("com.velvatra.android.kael.tab.KaelTabFragment","kael");
        registerPageModule("com.velvatra.android.luxalbum.ui.LoadingDialogFragment","lux-album");
        registerPageModule("com.bx.login.login.NewLoginActivity","login");
        registerPageModule("com.bx.im.gift.im.BxImGiftListFragment","im");
        registerPageModule("com.yalantis.ucrop.UCropActivity","ucrop");
        registerPageModule("com.aliyun.aliyunface.ui.OcrTakePhotoActivity","face");
        registerPageModule("com.velvatra.android.luxalbum.video.VideoPunlishActivity","lux-album");
        registerPageModule("com.alipay.sdk.app.H5PayActivity","aar-alipay");
        registerPageModule("com.velvatra.android.luxalbum.video.VideoEditActivity","lux-album");
        registerPageModule("com.velvatra.android.h5container.H5HalfFragment","core");
        registerPageModule("com.bx.user.controler.edituserinfo.activity.SchoolListActivity","user");
        registerPageModule("com.elralix.verification.StartVerifyActivity","verification");
        registerPageModule("com.bx.imagepicker.imagepick.video.VideoCoverActivity","imagepicker");
        registerPageModule("com.bx.im.group.GroupMemberListActivity","im");
        registerPageModule("com.bx.im.main.recent.RecentContactsFragment","im");
        registerPageModule("com.bx.core.base.BaseCropFragment","core");
        registerPageModule("com.bx.im.message.OfficialMessageFragment","im");
        registerPageModule("com.velvatra.share.share.SharePanelActivity","share");
        registerPageModule("com.app.imagemonitor.RegisterActivity","imagemonitor");
        registerPageModule("com.bx.login.login.NewSimLoginActivity","login");
        registerPageModule("com.aliyun.aliyunface.ui.ToygerPortActivity","face");
        registerPageModule("com.bx.im.dubbing.DubbingMessageActivity","im");
        registerPageModule("com.velvatra.lux.base.BaseActivity","lux");
        registerPageModule("com.bx.user.controler.edituserinfo.fragment.SchoolListFragment","user");
        registerPageModule("com.velvatra.debug.menu.webview.WebViewDebugActivity","debug-core");
        registerPageModule("com.bx.user.controler.setting.activity.PermissionSettingActivity","user");
        registerPageModule("com.bx.album.ui.activity.RecordVideoActivity","album");
        registerPageModule("com.bx.user.controler.setting.activity.ThirdPartyAccountFragment","user");
        registerPageModule("com.bx.container.external.AuthorizationLoginActivity","container");
        registerPageModule("com.bx.im.giftcard.GiftCardPraiseActivity","im");
        registerPageModule("com.belvilio.gudu.wxapi.WXEntryActivity","container");
        // Same simple name as the common and core entries, split apart only by module: this one
        // gives uicomponent:BaseDialogFragment, the common one gives common:BaseDialogFragment.
        registerPageModule("com.elralix.ui.widget.dialog.BaseDialogFragment","uicomponent");
        registerPageModule("com.bx.user.controler.relationship.search.SearchFollowResultFragment","user");
        registerPageModule("com.bx.container.main.MainActivity","container");
        registerPageModule("com.bx.im.avchat.sender.AVChatSenderActivity","im");
        registerPageModule("com.velvatra.briralio.common.YPPBriralioContainerDialogFragment","common");
        registerPageModule("com.bx.user.controler.edituserinfo.activity.EditNameActivity","user");
        registerPageModule("com.velvatra.briralio.common.YPPBriralioPanelFragment","common");
        registerPageModule("com.bx.im.search.IMSearchActivity","im");
        registerPageModule("com.bx.im.message.BxSyStemMessageActivity","im");
        registerPageModule("com.velvatra.android.kael.work.DefaultWorkFragment","kael");
        registerPageModule("com.bx.user.controler.relationship.activity.SearchFriendActivity","user");
        registerPageModule("com.aliyun.aliyunface.ui.OcrGuideFaceActivity","face");
        registerPageModule("com.bx.imagepicker.imagepick.ui.preview.ImageFolderPreviewActivity","imagepicker");
        registerPageModule("com.bx.user.controler.setting.activity.ResetPasswrodActivity","user");
        registerPageModule("com.bx.im.share.activity.SelectFriendActivity","im");
        registerPageModule("com.bx.user.controler.edituserinfo.activity.EditProfessionActivity","user");
        registerPageModule("com.bx.im.gift.normal.GiftRewardDialogFragment","im");
        registerPageModule("com.velvatra.android.luxalbum.ui.preview.PreviewActivity","lux-album");
        registerPageModule("com.velvatra.debug.menu.MonkeyActivity","debug-core");
        registerPageModule("com.velvatra.webcs.router.ChatActivity","webcs");
        registerPageModule("com.bx.login.login.LoginHomeActivity","login");
        registerPageModule("com.bx.imagepicker.imagepick.video.VideoCropActivity","imagepicker");
        registerPageModule("com.velvatra.android.luxalbum.video.capture.RecordVideoFragment","lux-album");
        registerPageModule("com.mivomex.common.view.BaseBottomSheetFragment","common");
        registerPageModule("com.velvatra.android.h5container.test.TestActivity","core");
        registerPageModule("com.bx.user.controler.edituserinfo.activity.EditUserInfoActivity","user");
        registerPageModule("com.velvatra.android.luxalbum.video.VideoFragment","lux-album");
        registerPageModule("com.bx.im.official.GroupNoticeActivity","im");
        registerPageModule("com.bx.core.base.BXBaseListFragment","core");
        registerPageModule("com.velvatra.briralio.common.YPPBriralioFragment","common");
        registerPageModule("com.elralix.zedui.widget.guide.lifecycle.V4ListenerFragment","zedui");
        registerPageModule("com.bx.container.splash.SplashActivity","container");
        registerPageModule("com.elralix.verification.face.alipay.VerifyFragment","verification");
        registerPageModule("com.bx.core.base.BXBaseActivity","core");
        registerPageModule("com.velvatra.getui.push.PushArrivalsActivity","onepush");
        registerPageModule("com.velvatra.android.luxalbum.video.VideoCoverActivity","lux-album");
        registerPageModule("com.alipay.sdk.app.APayEntranceActivity","aar-alipay");
        registerPageModule("com.bx.user.controler.userdetail.activity.UserDetailV2Activity","user");
        registerPageModule("com.elralix.model.load.dialog.BaseDialogFragment","model");
        registerPageModule("com.bx.im.location.LocationActivity","im");
        registerPageModule("com.velvatra.debug.menu.request.RequestViewerActivity","debug-core");
        registerPageModule("com.bx.user.controler.relationship.fragment.FollowsFragment","user");
        registerPageModule("com.velvatra.briralio.common.YPPBriralioContainerActivity","common");
        registerPageModule("com.bx.user.erb.ErbUserHomePageFragment","user");
        registerPageModule("com.bx.user.controler.setting.activity.SetLoginPasswrodActivity","user");
        registerPageModule("com.velvatra.debug.menu.scheme.SchemeActivity","debug-core");
        registerPageModule("com.belvilio.gudu.player.ui.ErbPlayerActivity","player");
        registerPageModule("com.bx.imagepicker.imagepick.ui.preview.ImageSelectPreviewActivity","imagepicker");
        registerPageModule("com.bx.im.group.CreateGroupActivity","im");
        registerPageModule("com.velvatra.android.luxalbum.video.capture.BaseCropFragment","lux-album");
        registerPageModule("com.velvatra.android.luxalbum.ui.croppreview.CropPreViewImageActivity","lux-album");
        registerPageModule("com.bx.user.controler.setting.activity.NetDiagnoseActivity","user");
        registerPageModule("com.velvatra.util.base.activityresult.ActivityResultFragment","base");
        registerPageModule("com.elralix.model.load.dialog.RxDialogFragment","model");
        registerPageModule("com.velvatra.android.luxalbum.ui.edit.EditSingleImageActivity","lux-album");
        registerPageModule("com.bx.imagepicker.imagepick.imagepicker.ui.AllMediaFragment","imagepicker");
        registerPageModule("com.bx.user.controler.setting.fragment.BlackListFragment","user");
        registerPageModule("com.bx.baseim.msg.IMMessageActivity","baseim");
        registerPageModule("com.velvatra.android.h5container.H5Activity","core");
        registerPageModule("com.bx.user.controler.userdetail.activity.UserDetailAlbumV2Activity","user");
        registerPageModule("com.bx.album.ui.activity.VideoPlayActivity","album");
        registerPageModule("com.bx.login.perfetchinfo.PerfectUserInfoActivity","login");
        registerPageModule("com.bx.imagepicker.imagepick.imagepicker.ui.AlbumFragment","imagepicker");
        registerPageModule("com.bx.im.main.recent.RecentContactsActivity","im");
        registerPageModule("com.cyralio.publish.record.PublishActivity","publish");
        registerPageModule("com.velvatra.android.doricdownload.view.jsbrowse.BriralioJsBrowseActivity","doricdownload");
        registerPageModule("com.belvilio.gudu.wxapi.WXPayEntryActivity","container");
        registerPageModule("com.bx.im.actions.GameActionFragment","im");
        registerPageModule("com.bx.user.controler.userdetail.fragment.UserDetailAlbumV2Fragment","user");
        registerPageModule("com.bx.im.gift.im.BxImGiftContainerFragment","im");
        registerPageModule("com.bx.im.gift.greeting.GreetingGiftDialogFragment","im");
        registerPageModule("com.bx.album.ui.activity.PhotoViewPagerActivity","album");
        registerPageModule("com.bx.im.emoji.custom.CustomEmojisActivity","im");
        registerPageModule("com.bx.baseim.IMActivity","baseim");
        registerPageModule("com.bx.user.controler.setting.activity.CommonSettingFragment","user");
        registerPageModule("com.bx.album.ui.fragment.RecordVideoFragment","album");
        registerPageModule("com.velvatra.debug.menu.mock.MockActivity","debug-core");
        registerPageModule("com.velvatra.android.luxalbum.ui.preview.PreviewItemFragment","lux-album");
        registerPageModule("com.tencent.cloud.huiyansdkocr.ui.OcrGuideActivity","wbcloud-ocr");
        registerPageModule("com.bx.container.splash.ADSplashActivity","container");
        registerPageModule("com.bx.user.controler.edituserinfo.activity.RemarkActivity","user");
        registerPageModule("com.velvatra.android.kael.work.IKaelWorkFragment","kael");
        registerPageModule("com.bx.container.external.ActionViewWakeActivity","container");
        registerPageModule("com.velvatra.debug.menu.request.RequestListActivity","debug-core");
        registerPageModule("com.bx.imagepicker.imagepick.ui.preview.BaseImagePreviewActivity","imagepicker");
        registerPageModule("com.velvatra.android.h5container.test.LocalLoadActivity","core");
        registerPageModule("com.bx.container.teeny.TeenyModeActivity","container");
        registerPageModule("com.bx.media.materialcamera.BaseCameraFragment","media");
        registerPageModule("com.bx.im.location.msg.MessageLocationActivity","im");
        registerPageModule("com.bx.login.bindphone.BindMobileActivity","login");
        registerPageModule("com.aliyun.aliyunface.ui.ToygerLandActivity","face");
        registerPageModule("com.bx.core.base.BXBaseListActivity","core");
        registerPageModule("com.belvilio.gudu.erbian.home.ui.VoiceListActivity","home");
        registerPageModule("com.bx.media.materialcamera.CameraFragment","media");
        registerPageModule("com.velvatra.android.luxalbum.ui.AlbumFragment","lux-album");
        registerPageModule("com.mivomex.common.base.UniverseBaseFragment","common");
        registerPageModule("com.velvatra.android.luxalbum.video.capture.RecordVideoActivity","lux-album");
        registerPageModule("com.tencent.cloud.huiyansdkface.facelight.ui.FaceGuideActivity","wbcloud-face");
        registerPageModule("com.velvatra.android.luxalbum.video.VideoCropActivity","lux-album");
        registerPageModule("com.bx.im.actions.image.ImagePreviewActivity","im");
        registerPageModule("com.bx.core.base.BXBaseFragment","core");
        // Entries need not be under the app's own package; any canonical name works, so this key
        // gives mediastreamer:ScreenStreamerActivity.
        registerPageModule("android.slkmedia.mediastreamer.ScreenStreamerActivity","mediastreamer");
        registerPageModule("com.velvatra.qrcode.ScannerActivity","qrcode");
        registerPageModule("com.elralix.verification.video.VideoPlayActivity","verification");
        registerPageModule("com.velvatra.android.doricdownload.view.jsbrowse.BriralioJsEditActivity","doricdownload");
        registerPageModule("com.velvatra.lux.base.LuxBaseDialogFragment","lux");
        registerPageModule("com.velvatra.android.luxalbum.ui.ImagePickerActivity","lux-album");
        registerPageModule("com.elralix.zedui.widget.pubover.YuerHomePubOverFragment","zedui");
        registerPageModule("com.elralix.verification.ui.SlideActivity","verification");
        registerPageModule("com.bx.im.emoji.container.PersonalCollectEmojiFragment","im");
        registerPageModule("com.bx.user.controler.setting.activity.BlackListActivity","user");
        registerPageModule("android.slkmedia.mediastreamer.ScreenPublisherActivity","mediastreamer");
        registerPageModule("com.tencent.cloud.huiyansdkface.facelight.ui.fragment.FaceLiveFragment","wbcloud-face");
        registerPageModule("com.aliyun.aliyunface.ui.OcrGuideBaseActivity","face");
        registerPageModule("com.bx.imagepicker.imagepick.video.VideoEditActivity","imagepicker");
        registerPageModule("com.elralix.verification.ui.VerifyResultActivity","verification");
        registerPageModule("com.velvatra.lux.base.BaseListFragment","lux");
        registerPageModule("com.bx.imagepicker.imagepick.ui.recrop.BaseReCropImageActivity","imagepicker");
        registerPageModule("com.bx.im.emoji.container.EmojiBaseFragment","im");
        registerPageModule("com.elralix.ui.widget.CustomHeightBottomSheetDialogFragment","uicomponent");
        registerPageModule("com.bx.imagepicker.imagepick.ui.recrop.PreviewReCropImageActivity","imagepicker");
        registerPageModule("com.bx.media.materialcamera.CaptureActivity","media");
        registerPageModule("com.bx.im.group.chatsetting.GroupNameModifyActivity","im");
        registerPageModule("com.bx.album.ui.fragment.VideoPlayerFragment","album");
        registerPageModule("com.mivomex.common.util.activityresult.ActivityResultFragment","common");
        registerPageModule("com.velvatra.android.luxalbum.ui.crop.CropActivity","lux-album");
        registerPageModule("com.bx.im.gift.backpack.BackPackDetailsFragment","im");
        registerPageModule("com.aliyun.aliyunface.ui.OcrGuideBackActivity","face");
        registerPageModule("com.bx.user.controler.edituserinfo.activity.EditSignActivity","user");
        registerPageModule("com.bx.user.controler.setting.activity.CommonSettingActivity","user");
        registerPageModule("com.elralix.zedui.widget.multiselectcard.MultiSelectFragment","zedui");
        registerPageModule("com.bx.login.verifycode.VerificationCodeActivity","login");
        registerPageModule("com.bx.user.controler.userdetail.fragment.UserSkillListFragment","user");
        registerPageModule("com.bx.im.hail.IMHailActivity","im");
        registerPageModule("com.bx.im.group.GroupMessageActivity","im");
        registerPageModule("com.bx.album.ui.activity.ImageBrowserActivity","album");
        registerPageModule("com.bx.album.ui.activity.ImageUCropActivity","album");
        registerPageModule("com.bx.user.controler.setting.activity.SettingsActivity","user");
        registerPageModule("com.aliyun.aliyunface.ui.FaceLoadingActivity","face");
        registerPageModule("com.bx.user.controler.qrcode.MyQRCodeActivity","user");
        registerPageModule("com.bx.core.ui.BaseDialogFragment","core");
        registerPageModule("com.cyralio.publish.preview.PublishPreviewActivity","publish");
        registerPageModule("com.bx.im.actions.MoreActionFragment","im");
        registerPageModule("com.tencent.cloud.huiyansdkface.facelight.ui.FaceVerifyActivity","wbcloud-face");
        registerPageModule("com.bx.imagepicker.imagepick.imagepicker.ui.MediaBaseFragment","imagepicker");
        registerPageModule("com.bx.user.erb.ErbUserVoiceListFragment","user");
        registerPageModule("com.tencent.cloud.huiyansdkface.facelight.ui.FaceProtocalActivity","wbcloud-face");
        registerPageModule("com.bx.user.controler.relationship.search.SearchFollowDefaultFragment","user");
        registerPageModule("com.bx.im.ui.viewholder.MsgViewHolderActivity","im");
        registerPageModule("com.alipay.sdk.app.H5OpenAuthActivity","aar-alipay");
        registerPageModule("com.bx.imagepicker.imagepick.imagepicker.ui.VideoFragment","imagepicker");
        registerPageModule("com.alipay.sdk.app.H5AuthActivity","aar-alipay");
        registerPageModule("com.tencent.cloud.huiyansdkocr.ui.CaptureActivity","wbcloud-ocr");
        registerPageModule("com.velvatra.android.h5container.H5Fragment","core");
        registerPageModule("com.bx.im.emoji.custom.CustomEmojisFragment","im");
        // Keys not listed anywhere in this method, and never passed to registerPageModule, keep
        // their full canonical name as their identifier.
        registerPageModule("com.bx.album.ui.activity.ImagePreviewActivity","album");
    }
}
