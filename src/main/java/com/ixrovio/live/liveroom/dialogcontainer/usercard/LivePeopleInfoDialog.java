/*
 * Shows a bottom-anchored profile card for one user in a live room and lets the viewer act on that
 * user. initViews reads the target uid, then loadPeopleInfo fetches the profile, plus moderation
 * state when the viewer is a super admin, before refreshView fills the card and observeViewModel
 * starts listening. Clicks either navigate away or call the activity-scoped LiveUserInfoViewModel,
 * and its LiveData results return through the on* observers, which relabel buttons and usually
 * dismiss the card. peopleInfo and manageInfo are the state every handler shares, and clicks are
 * ignored until peopleInfo has loaded.
 */
package com.ixrovio.live.liveroom.dialogcontainer.usercard;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixrovio.baselive.base.Provider;
import com.ixrovio.baselive.constant.RoomType;
import com.ixrovio.baselive.livebus.LiveEvent;
import com.ixrovio.baselive.livebus.LiveHelper;
import com.ixrovio.baselive.user.LiveUserManager;
import com.ixrovio.baselive.user.model.UserLabel;
import com.ixrovio.baselive.utils.CommonUtils;
import com.ixrovio.live.LiveModule;
import com.ixrovio.live.R;
import com.ixrovio.live.R2;
import com.ixrovio.live.liveroom.common.LiveRepository;
import com.ixrovio.live.liveroom.common.LiveUserInfoViewModel;
import com.ixrovio.live.liveroom.common.data.api.LiveApi;
import com.ixrovio.live.liveroom.common.data.bean.LiveManageInfo;
import com.ixrovio.live.liveroom.common.data.bean.LivePeopleInfo;
import com.ixrovio.live.liveroom.common.data.bean.RoundMicInfo;
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment;
import com.ixrovio.live.liveroom.common.entity.AVLink;
import com.ixrovio.live.liveroom.common.router.RouterUtils;
import com.ixrovio.live.liveroom.common.view.labelview.AdminLabelView;
import com.ixrovio.live.liveroom.common.view.labelview.AnchorLabelView;
import com.ixrovio.live.liveroom.common.view.labelview.FansClubLabelView;
import com.ixrovio.live.liveroom.common.view.labelview.MedalLabelView;
import com.ixrovio.live.liveroom.common.view.labelview.NobleView;
import com.ixrovio.live.liveroom.common.view.labelview.VipLabelView;
import com.ixrovio.lux.widget.avatar.XxqAvatarDecorationView;
import com.ixrovio.network.ApiConfig;
import com.ixrovio.network.XxqResultSubscriber;
import com.ixrovio.userinfo.bean.AccountInfo;
import com.ixrovio.userinfo.bean.Noble;
import com.mivomex.common.toastview.SnackBarUtil;
import com.mivomex.common.util.ResourceUtil;
import com.elralix.ui.widget.yppmageview.YppImageView;
import com.velvatra.accountservice.AccountService;
import com.velvatra.configservice.ConfigService;
import com.velvatra.lux.widget.dialog.LuxActionSheet;
import com.velvatra.lux.widget.dialog.LuxAlertDialog;
import com.velvatra.lux.widget.dialog.actionsheet.ActionSheetListener;
import com.velvatra.lux.widget.dialog.actionsheet.ActionSheetModel;
import com.velvatra.tracker.YppTracker;
import com.velvatra.util.base.ResourceUtils;
import com.velvatra.util.base.ScreenUtil;
import com.velvatra.util.log.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

/**
 * 个人信息弹框
 */
public class LivePeopleInfoDialog extends ManagedDialogFragment {
    /**
     * The bound views are filled by ButterKnife from the R2 ids, so none of them can be used
     * before the layout has been bound.
     */
    @BindView(R2.id.ivAvatar)
    YppImageView ivAvatar;
    @BindView(R2.id.ivPrivilege)
    YppImageView ivPrivilege;
    @BindView(R2.id.tvUsername)
    TextView tvUsername;
    @BindView(R2.id.ivGender)
    ImageView ivGender;
    @BindView(R2.id.btnIndex)
    TextView btnIndex;
    @BindView(R2.id.btnSetAdmin)
    TextView btnSetAdmin;
    @BindView(R2.id.btnChat)
    TextView btnChat;
    @BindView(R2.id.btnFollow)
    TextView btnFollow;
    @BindView(R2.id.tvUserID)
    TextView tvUserID;
    @BindView(R2.id.imageLayout)
    LinearLayout imageLayout;
    @BindView(R2.id.tvFanCount)
    TextView tvFanCount;
    @BindView(R2.id.llIdentityList)
    LinearLayout llIdentityList;
    @BindView(R2.id.tvSign)
    TextView tvSign;
    @BindView(R2.id.btnAtUser)
    TextView btnAtUser;
    @BindView(R2.id.btnReport)
    View btnReport;
    @BindView(R2.id.btnNoSay)
    TextView btnNoSay;
    @BindView(R2.id.btnOutRoom)
    TextView btnOutRoom;
    @BindView(R2.id.bottomBtnLayout)
    LinearLayoutCompat bottomBtnLayout;
    @BindView(R2.id.btnManage)
    View btnManage;
    @BindView(R2.id.barrier1)
    View barrier1;
    @BindView(R2.id.barrier2)
    View barrier2;
    @BindView(R2.id.live_info_root_layout)
    RelativeLayout live_info_root_layout;
    @BindView(R2.id.ivNiceIdFlag)
    ImageView ivNiceIdFlag;
    /**
     * Holds the last sheet built by showMuteMenu so its item listener can dismiss it. Each new
     * menu replaces the reference.
     */
    private LuxActionSheet actionSheet;
    /**
     * Taken from the shared LiveRepository in readArguments, not from the bundle. The mute, kick,
     * unblock and warn calls all use it.
     */
    private String roomId;
    /**
     * 要查看资料的用户ID
     */
    private String userId;

    /**
     * Stays null unless the viewer is a super admin, because only that path in loadPeopleInfo
     * assigns it. updateAnchorButtons and the kick branch of onViewClick dereference it.
     */
    private LiveManageInfo manageInfo;
    /**
     * Null until the first successful profile load. onViewClick and onFollowStateChanged return
     * early while it is null, and refreshView assumes it is set.
     */
    private LivePeopleInfo peopleInfo;
    private LiveUserInfoViewModel userInfoViewModel;
    /**
     * Defaults to true when the argument is absent. A false value only hides the @ button in
     * updateAtUserButton.
     */
    private boolean inCurrentRoom = true;

    /**
     * The bundle keys "user_id" and "in_current_room" must match the ones readArguments reads
     * back. Otherwise the card loads a null uid.
     */
    public static LivePeopleInfoDialog newInstance(String userId, boolean inCurrentRoom) {
        Bundle bundle = new Bundle();
        bundle.putString("user_id", userId);
        bundle.putBoolean("in_current_room", inCurrentRoom);
        LivePeopleInfoDialog dialog = new LivePeopleInfoDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public int getGravity() {
        // The same isLandscape() condition also drives adjustMargins, B_ and E_. Keep them in step when
        // changing it.
        if (isLandscape()) {
            // In landscape the card sits in the bottom-right corner, and getDialogWidth narrows it
            // to 330dp to match.
            return Gravity.BOTTOM | Gravity.RIGHT;
        }
        return Gravity.BOTTOM;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.live_dialog_user_info;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The page view is tracked on every view creation, before the base class inflates the
        // layout.
        LivePeopleInfoTrace.INSTANCE.trackPageView(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Handles follow changes reported from outside this card. The update is skipped when the card
     * is hidden, the profile is not loaded, the uid differs, or the state is unchanged. The last
     * check keeps the fan count from being counted twice: at 99 fans, a follow event gives 100,
     * and repeating the same event leaves it at 100.
     */
    public void onFollowStateChanged(String uid, boolean isFollow) {
        if (getDialog() == null || !getDialog().isShowing() || peopleInfo == null) {
            return;
        }
        if (!TextUtils.equals(uid, peopleInfo.getUid())) {
            return;
        }
        if (isFollow == peopleInfo.isFollow()) {
            return;
        }
        peopleInfo.setFanCount(isFollow ? peopleInfo.getFanCount() + 1L : peopleInfo.getFanCount() - 1L);
        tvFanCount.setText(getString(R.string.live_fan_count_text, CommonUtils.INSTANCE.formatCount(peopleInfo.getFanCount())));
        updateFollowButton(isFollow);
    }

    /**
     * If there are no arguments, roomId, userId and inCurrentRoom keep their defaults, so the load
     * request runs with a null userId.
     */
    private void readArguments() {
        Bundle extras = getArguments();
        if (extras != null) {
            this.roomId = LiveRepository.Companion.getSharedInstance().getLiveRoomId();
            this.userId = extras.getString("user_id");
            this.inCurrentRoom = extras.getBoolean("in_current_room", true);
        }
    }

    @Override
    public void initViews() {
        // Arguments must be read first, because userId feeds both the trace card id and the load
        // request. The view model comes from the activity, so its LiveData outlives this dialog
        // and is shared with others in that activity. adjustMargins runs right away, before any
        // data arrives.
        readArguments();
        userInfoViewModel = ViewModelProviders.of(requireActivity()).get(LiveUserInfoViewModel.class);
        LivePeopleInfoTrace.INSTANCE.setCardId(userId);
        loadPeopleInfo(userId);
        adjustMargins();
        hideRestrictedButtons();
    }

    /**
     * In the helper app the home-page and chat entries are hidden up front. Later steps such as
     * updateAnchorButtons may also hide btnChat.
     */
    private void hideRestrictedButtons() {
        if (CommonUtils.INSTANCE.isHelperApp()) {
            btnIndex.setVisibility(View.GONE);
            btnChat.setVisibility(View.GONE);
        }
    }

    /**
     * The load runs in two stages. The profile comes first, and then, only for a super-admin
     * viewer, the target's moderation info. refreshView and observeViewModel run only from a
     * success callback, after every needed request has returned. A null profile returns early,
     * leaving peopleInfo null so clicks stay inert. Both subscriptions go through addDisposable,
     * tied to this dialog.
     */
    private void loadPeopleInfo(String userId) {
        addDisposable(LiveApi.INSTANCE
                .getLivePeopleInfo(LiveRepository.Companion.getSharedInstance().getLiveRoomId(), userId)
                .subscribeWith(new XxqResultSubscriber<LivePeopleInfo>() {
                    @Override
                    public void onSuccesses(LivePeopleInfo info) {
                        if (info == null) {
                            return;
                        }
                        peopleInfo = info;
                        // The second request is keyed by the room's anchor uid and the loaded
                        // profile's uid. It does not use the raw userId argument.
                        if (LiveRepository.Companion.getSharedInstance().isSuperAdmin()) {
                            LivePeopleInfoDialog.this.addDisposable(LiveApi.INSTANCE
                                    .getLiveManageInfo(LiveRepository.Companion.getSharedInstance().getAnchorUid(), info.getUid())
                                    .subscribeWith(new XxqResultSubscriber<LiveManageInfo>() {
                                        @Override
                                        public void onSuccesses(LiveManageInfo liveManageInfo) {
                                            manageInfo = liveManageInfo;
                                            refreshView();
                                            observeViewModel();
                                        }
                                    })
                            );
                        } else {
                            // Non-super-admins get a null manageInfo. This holds because
                            // updateAnchorButtons reads it only inside its isSuperAdmin branch.
                            manageInfo = null;
                            refreshView();
                            observeViewModel();
                        }
                    }
                }));
    }

    private void adjustMargins() {
        // Margins are changed only in the isLandscape() case; otherwise the layout values are kept.
        if (!isLandscape()) {
            return;
        }
        // The layout params are edited in place, with no setLayoutParams call afterwards. They
        // take effect because this runs from initViews, before the first layout pass. Each value
        // is given in dp and converted with dp2px.
        ViewGroup.MarginLayoutParams imageLayoutLP = (ViewGroup.MarginLayoutParams) imageLayout.getLayoutParams();
        imageLayoutLP.topMargin = ScreenUtil.dp2px(15f);

        ViewGroup.MarginLayoutParams tvSignLP = (ViewGroup.MarginLayoutParams) tvSign.getLayoutParams();
        tvSignLP.topMargin = ScreenUtil.dp2px(15f);
        tvSignLP.bottomMargin = ScreenUtil.dp2px(18f);

        ViewGroup.MarginLayoutParams liveInfoRootLayoutLP = (ViewGroup.MarginLayoutParams) live_info_root_layout.getLayoutParams();
        liveInfoRootLayoutLP.rightMargin = ScreenUtil.dp2px(8f);
        liveInfoRootLayoutLP.bottomMargin = ScreenUtil.dp2px(8f);

        ViewGroup.MarginLayoutParams bottomBtnLayoutLP = (ViewGroup.MarginLayoutParams) bottomBtnLayout.getLayoutParams();
        // In landscape the bottom button row loses its bottom margin, since the root layout now
        // carries an 8dp bottom margin instead.
        bottomBtnLayoutLP.bottomMargin = 0;
    }

    /**
     * Registers eight observers with this fragment as lifecycle owner, once for each successful
     * load. Because the view model is scoped to the activity, any value these LiveData already
     * hold is delivered right after observe is called.
     */
    private void observeViewModel() {
        userInfoViewModel.getAdminAdded().observe(this, this::onAdminGranted);
        userInfoViewModel.getAdminRemoved().observe(this, this::onAdminRevoked);
        userInfoViewModel.getManageInfo().observe(this, this::onManageInfoChanged);
        userInfoViewModel.getManageInfoPair().observe(this, this::onBlockResult);
        userInfoViewModel.getBlocked().observe(this, this::onKickStateChanged);
        userInfoViewModel.getMuted().observe(this, this::onSpeakMuteChanged);
        userInfoViewModel.getSuperMuted().observe(this, this::onBroadcastMuteChanged);
        userInfoViewModel.getKickedOut().observe(this, this::onKickResult);
    }

    /**
     * The Boolean payload is ignored here. Any emission marks the target as an admin, and the next
     * handler, onAdminRevoked, marks the target as not an admin.
     */
    private void onAdminGranted(Boolean granted) {
        peopleInfo.setAdmin(true);
        updateAdminButton();
    }

    private void onAdminRevoked(Boolean revoked) {
        peopleInfo.setAdmin(false);
        updateAdminButton();
    }

    /**
     * Receives the result of loadManageInfo, which the manage button starts. Menu type 0 gives the
     * full sheet, with the kick item.
     */
    private void onManageInfoChanged(LiveManageInfo manageInfo) {
        showMuteMenu(manageInfo, 0);
    }

    /**
     * Receives the result of loadManageInfoPair, which btnNoSay starts. The second value is 0 for
     * a host target and 1 otherwise. For type 0, a host who is not broadcast-banned opens the
     * forbid-live page, and a banned host has the ban lifted through cancelLiveMute. Type 1 opens
     * the mute-only sheet.
     */
    private void onBlockResult(Pair<LiveManageInfo, Integer> result) {
        Integer type = result.getSecond();
        if (type == 0) {
            if (!result.getFirst().isBlock()) {
                showForbidLivePage(userId);
            } else {
                userInfoViewModel.cancelLiveMute(roomId);
            }
        } else {
            showMuteMenu(result.getFirst(), 1);
        }
    }

    /**
     * Updates both the label and the cached manageInfo kick flag, so the next btnOutRoom tap
     * chooses between unblocking and the confirm dialog using fresh state.
     */
    private void onKickStateChanged(Boolean blocked) {
        if (blocked) {
            btnOutRoom.setText("取消踢出");
            manageInfo.setKick(true);
        } else {
            btnOutRoom.setText("踢出房间");
            manageInfo.setKick(false);
        }
        dismiss();
    }

    /**
     * btnNoSay is shared by two observers. This one sets the speaking-mute labels, while
     * onBroadcastMuteChanged sets the broadcast-ban labels used for host targets.
     */
    private void onSpeakMuteChanged(Boolean muted) {
        if (muted) {
            btnNoSay.setText("取消禁言");
        } else {
            btnNoSay.setText("禁言");
        }
        dismiss();
    }

    private void onBroadcastMuteChanged(Boolean muted) {
        if (muted) {
            btnNoSay.setText("取消禁播");
        } else {
            btnNoSay.setText("禁播");
        }
        dismiss();
    }

    /**
     * Shows a success message for either kick or unkick, then closes the card.
     */
    private void onKickResult(Boolean blocked) {
        if (blocked) {
            SnackBarUtil.showNormal(getString(R.string.live_text_kick_out_success));
        } else {
            SnackBarUtil.showNormal(getString(R.string.live_text_cancel_kick_success));
        }
        dismiss();
    }

    /**
     * The order matters. The role-based button setup runs first, then the content, then the admin,
     * follow and @ buttons, and the self-view block runs last. Putting it last lets it hide
     * buttons that the earlier steps may have made visible.
     */
    private void refreshView() {
        updateManageButton();
        updateAnchorButtons();
        // With no frame decoration, the view is made INVISIBLE rather than GONE, so it keeps its
        // space. ivPrivilegeAttach clicks also check for this state.
        if (TextUtils.isEmpty(peopleInfo.getFrameDecorate())) {
            ivPrivilege.setVisibility(View.INVISIBLE);
        } else {
            ivPrivilege.setVisibility(View.VISIBLE);
            ivPrivilege.load(peopleInfo.getFrameDecorate());
        }
        ivAvatar.setShapeMode(1)
                .load(peopleInfo.getAvatar());
        ivAvatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // An avatar frame overlay is added only when a frame URL exists. Otherwise the plain
        // avatar is shown.
        if (!TextUtils.isEmpty(peopleInfo.getAvatarFrame())) {
            XxqAvatarDecorationView.Companion.createDecoration(ivAvatar).load(peopleInfo.getAvatarFrame());
        }
        tvUsername.setText(peopleInfo.getUsername());
        // A gender of 0 shows the female icon, and any other value shows the male icon.
        ivGender.setImageResource(peopleInfo.getGender() == 0 ? R.drawable.ic_female : R.drawable.ic_male);
        // A nice id shows the flag and the highlight color. Otherwise the flag is removed and the
        // default id color is used.
        if (peopleInfo.isNiceCode()) {
            ivNiceIdFlag.setVisibility(View.VISIBLE);
            tvUserID.setTextColor(ResourceUtil.getColor(R.color.lux_c42));
        } else {
            ivNiceIdFlag.setVisibility(View.GONE);
            tvUserID.setTextColor(ResourceUtil.getColor(R.color.lux_c5));
        }
        tvUserID.setText(getString(R.string.live_universe_no_text, peopleInfo.getUniverseNo()));
        tvFanCount.setText(getString(R.string.live_fan_count_text, CommonUtils.INSTANCE.formatCount(peopleInfo.getFanCount())));
        updateLabels();
        String sign = peopleInfo.getSignature();
        if (TextUtils.isEmpty(sign)) {
            sign = getString(R.string.live_default_sign_text);
        }
        tvSign.setText(sign);
        updateAdminButton();
        updateFollowButton(peopleInfo.isFollow());
        updateAtUserButton();
        // On the viewer's own card, the social and moderation entries are hidden, along with their
        // separators.
        if (LiveUserManager.getInstance().isCurrentUser(userId)) {
            btnReport.setVisibility(View.GONE);
            btnFollow.setVisibility(View.GONE);
            btnChat.setVisibility(View.GONE);
            btnAtUser.setVisibility(View.GONE);
            barrier1.setVisibility(View.GONE);
            barrier2.setVisibility(View.GONE);
            btnSetAdmin.setVisibility(View.GONE);
            btnOutRoom.setVisibility(View.GONE);
        }
    }

    /**
     * This runs only for super-admin viewers, where manageInfo was loaded before refreshView. It
     * swaps follow and chat for the kick and mute buttons. The mute label follows isMute. For a
     * host target, the kick button becomes a warning and the mute button becomes the broadcast-ban
     * toggle. Otherwise the kick label follows isKick.
     */
    private void updateAnchorButtons() {
        if (LiveRepository.Companion.getSharedInstance().isSuperAdmin()) {
            requireView().findViewById(R.id.barrier3).setVisibility(View.GONE);
            requireView().findViewById(R.id.btnFollow).setVisibility(View.GONE);
            requireView().findViewById(R.id.barrier6).setVisibility(View.VISIBLE);
            btnOutRoom.setVisibility(View.VISIBLE);
            btnNoSay.setVisibility(View.VISIBLE);
            btnChat.setVisibility(View.GONE);
            if (manageInfo.isMute()) {
                btnNoSay.setText("取消禁言");
            } else {
                btnNoSay.setText("禁言");
            }
            if (isHost(peopleInfo.getUid())) {
                btnOutRoom.setText("警告");
                if (manageInfo.isBlock()) {
                    btnNoSay.setText("取消禁播");
                } else {
                    btnNoSay.setText("禁播");
                }
            } else {
                if (manageInfo.isKick()) {
                    btnOutRoom.setText("取消踢出");
                } else {
                    btnOutRoom.setText("踢出房间");
                }
            }
        }
    }

    /**
     * Decides whether the manage entry shows. A host target never gets it, and an anchor viewer
     * always sees it. An admin viewer sees it only for non-admin targets, and everyone else never
     * sees it. A super-admin target hides it in every case. For example, an admin viewer sees it
     * on a regular user, but not on a super admin.
     */
    private void updateManageButton() {
        if (isHost(peopleInfo.getUid())) {
            btnManage.setVisibility(View.GONE);
        } else if (isManager()) {
            btnManage.setVisibility(View.VISIBLE);
        } else if (LiveRepository.Companion.getSharedInstance().isAdmin()) {
            if (peopleInfo.isAdmin()) {
                btnManage.setVisibility(View.GONE);
            } else {
                btnManage.setVisibility(View.VISIBLE);
            }
        } else {
            btnManage.setVisibility(View.GONE);
        }
        if (peopleInfo.isSuperAdmin()) {
            btnManage.setVisibility(View.GONE);
        }
    }

    private void updateLabels() {
        List<UserLabel> labels = peopleInfo.getLabelList();
        List<UserLabel> identityLabels = peopleInfo.getIdentityLabelList();
        // When the label list is null or empty, nothing is cleared, but identity labels are still
        // handled. Existing children are removed only when new labels exist.
        if (labels != null && !labels.isEmpty()) {
            imageLayout.removeAllViews();
            for (UserLabel label : labels) {
                imageLayout.addView(createLabelView(label));
            }
        }
        if (identityLabels == null || identityLabels.isEmpty()) {
            return;
        }
        // Identity labels go into their own row. That row is cleared only when new identity labels
        // exist, just like the main label row above.
        llIdentityList.removeAllViews();
        for (UserLabel identityLabel : identityLabels) {
            llIdentityList.addView(createLabelView(identityLabel));
        }
    }

    /**
     * Maps a label type to a view. Types 1 and 2 share the VIP view, and 12 uses the VIP view with
     * a different first size argument. Type 3 takes its height from a dimension resource. Types 7
     * and 8 make a clickable medal, and 11 makes a clickable noble view. Types 13 and 16 are
     * anchor views that differ only in the second argument. Any other type, including unknown
     * ones, falls back to AdminLabelView.
     */
    private View createLabelView(UserLabel label) {
        switch (label.getType()) {
            case 1:
            case 2:
                VipLabelView vipLabelView = new VipLabelView(context);
                vipLabelView.bindData(40, 16, 8f, label.getParam());
                return vipLabelView;
            case 3:
                FansClubLabelView fansClubLabelView = new FansClubLabelView(context);
                fansClubLabelView.bindData(0, (int) ResourceUtils.getDimen(R.dimen.qb_px_16), 8f, label.getParam());
                return fansClubLabelView;
            case 7:
            case 8:
                MedalLabelView medalLabelView = new MedalLabelView(context);
                medalLabelView.bindData(0, 16, 8f, label.getParam());
                medalLabelView.setOnClickListener(this::onMedalClick);
                return medalLabelView;
            case 11:
                NobleView nobleView = new NobleView(context);
                nobleView.bindData(51, 22, 8f, label.getParam());
                nobleView.setOnClickListener(v -> onNobleClick(label, v));
                return nobleView;
            case 12:
                VipLabelView anchorVipLabelView = new VipLabelView(context);
                anchorVipLabelView.bindData(42, 16, 8f, label.getParam());
                return anchorVipLabelView;
            case 13:
                AnchorLabelView anchorLevelView = new AnchorLabelView(context);
                anchorLevelView.bindData(0, 22, 8f, label.getParam());
                return anchorLevelView;
            case 16:
                AnchorLabelView anchorLabelView = new AnchorLabelView(context);
                anchorLabelView.bindData(0, 16, 8f, label.getParam());
                return anchorLabelView;
            default:
                AdminLabelView adminLabelView = new AdminLabelView(context);
                adminLabelView.bindData(18, 18, 8f, label.getParam());
                return adminLabelView;
        }
    }

    private void onMedalClick(View view) {
        openMedalScheme();
    }

    /**
     * This is static, so it reads nothing from the card. It navigates only when the label carries
     * a noble level. The tracker call then runs on its own, only when logged in with account info
     * present. It reports the viewer's own noble level, or "0" when the viewer has none.
     */
    private static void onNobleClick(UserLabel label, View nobleView) {
        if (label.getParam() != null && label.getParam().getNobleLevel() != null) {
            int nobleLevel = label.getParam().getNobleLevel();
            RouterUtils.INSTANCE.openNobleLevelScheme(nobleLevel, 20);
        }

        // 神策：打开贵族页tracker
        if (AccountService.getInstance().isLogin()) {
            AccountInfo accountInfo = Provider.instance.acquire(AccountInfo.class);
            if (accountInfo == null) {
                return;
            }
            Noble mine = accountInfo.getNoble();
            YppTracker.trackClickWithParams("ElementId-GB4F47H9", "PageId-H89A69BG", java.util.Collections.singletonMap("nobelLevel", mine != null ? mine.getLevel() + "" : "0"));
        }
    }

    /**
     * Chooses the anchor medal page for a host target and the user medal page otherwise. An empty
     * scheme skips navigation, but the card still closes.
     */
    private void openMedalScheme() {
        if (isHost(peopleInfo.getUid())) {
            if (!TextUtils.isEmpty(peopleInfo.getAnchorMedalScheme())) {
                RouterUtils.INSTANCE.navigateToPage(peopleInfo.getAnchorMedalScheme());
            }
        } else {
            if (!TextUtils.isEmpty(peopleInfo.getUserMedalScheme())) {
                RouterUtils.INSTANCE.navigateToPage(peopleInfo.getUserMedalScheme());
            }
        }
        dismiss();
    }

    /**
     * Only an anchor viewer gets the room-admin toggle, and never for a linked co-anchor. The
     * method only ever shows the button, so the admin observers can call it again just to relabel
     * it.
     */
    private void updateAdminButton() {
        if (!isManager() || isAvLinkUser(peopleInfo.getUid())) {
            return;
        }
        barrier1.setVisibility(View.VISIBLE);
        btnSetAdmin.setVisibility(View.VISIBLE);
        btnSetAdmin.setText(peopleInfo.isAdmin() ? "取消房管" : "设为房管");
    }

    private void updateFollowButton(boolean isFollow) {
        // The new state is written into peopleInfo so that a later onFollowStateChanged can
        // compare against it.
        peopleInfo.setFollow(isFollow);
        btnFollow.setText(isFollow ? "已关注" : "+关注");
        btnFollow.setTextColor(isFollow ? ResourceUtils.getColor(R.color.lux_c2) : ResourceUtils.getColor(R.color.lux_c40));
    }

    /**
     * Three steps run in order, and each later step overrides the earlier ones. The button is
     * shown to non-anchors in non-video rooms, hidden with its separator for super admins, and
     * hidden outside the current room. In that last case only the button goes, so a regular viewer
     * in an audio room from another room keeps barrier2 visible.
     */
    private void updateAtUserButton() {
        if (!isManager() && !LiveRepository.Companion.getSharedInstance().getLiveTypeEnum().isVideo()) {
            barrier2.setVisibility(View.VISIBLE);
            btnAtUser.setVisibility(View.VISIBLE);
        }
        if (LiveRepository.Companion.getSharedInstance().isSuperAdmin()) {
            barrier2.setVisibility(View.GONE);
            btnAtUser.setVisibility(View.GONE);
        }
        if (!inCurrentRoom) {
            btnAtUser.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Card-view tracking runs on every dismissal, including ones started by the handlers in
        // this class.
        LivePeopleInfoTrace.INSTANCE.trackCardView();
    }

    @OnClick({R2.id.btnManage, R2.id.btnReport, R2.id.ivAvatar, R2.id.btnIndex,
            R2.id.btnSetAdmin, R2.id.btnChat, R2.id.btnFollow, R2.id.btnAtUser,
            R2.id.btnNoSay, R2.id.btnOutRoom, R2.id.ivPrivilegeAttach})
    public void onViewClick(View view) {
        int id = view.getId();
        // Every action needs the loaded profile, so taps before the load completes do nothing.
        if (peopleInfo == null) return;
        // The avatar opens the home page and closes the card, while btnIndex opens the same page
        // but leaves the card open.
        if (id == R.id.ivAvatar) {
            LivePeopleInfoTrace.INSTANCE.trackThirdAction();
            LiveModule.openUserHomePage(peopleInfo.getUid());
            dismiss();
        } else if (id == R.id.btnIndex) {
            LivePeopleInfoTrace.INSTANCE.trackFirstAction();
            LiveModule.openUserHomePage(peopleInfo.getUid());
        } else if (id == R.id.btnSetAdmin) {
            // The choice uses the cached isAdmin flag. The label changes only when onAdminGranted
            // or onAdminRevoked fires.
            if (peopleInfo.isAdmin()) {
                userInfoViewModel.removeAdmin(peopleInfo.getUid());
            } else {
                userInfoViewModel.setAdmin(peopleInfo.getUid());
                LivePeopleInfoTrace.INSTANCE.trackCardOnlyAction();
            }
        } else if (id == R.id.btnChat) {
            LivePeopleInfoTrace.INSTANCE.trackSecondAction();
            // In this app variant a private-dialog event is posted instead of opening chat
            // directly.
            if (CommonUtils.INSTANCE.isXiaoyuzhouApp()) {
                LiveHelper.INSTANCE.postEvent(new LiveEvent.PrivateDialogClickEvent(0, peopleInfo));
            } else {
                LiveModule.openPrivateChat(peopleInfo);
            }
            dismiss();
        } else if (id == R.id.btnFollow) {
            // Unfollowing asks for confirmation, while following posts its event right away.
            // Either way, the count and label change only when onFollowStateChanged is called
            // back.
            if (peopleInfo.isFollow()) {
                new LuxAlertDialog.Builder(context)
                        .setMessage(getString(R.string.live_unfollow_text))
                        .setNegativeButton(getString(R.string.live_consider_text), null)
                        .setPositiveButton(getString(R.string.live_text_ensure),
                                (di, button) -> onUnfollowConfirmed(di, button)
                        )
                        .show();
            } else {
                LivePeopleInfoTrace.INSTANCE.trackFifthAction();
                LiveHelper.INSTANCE.postEvent(new LiveEvent.FollowClickEvent(peopleInfo.getUid(), true, 302));
                Map<String, String> params = new HashMap<>();
                params.put("targetUid", peopleInfo.getUid());
                params.put("source", "2");
                YppTracker.trackClickWithParams("ElementId-8D2C9F76", "PageId-H89A69BG", params);
            }
        } else if (id == R.id.btnReport) {
            LivePeopleInfoTrace.INSTANCE.trackFourthAction();
            // Without a login, the login flow starts and the card stays open.
            if (!AccountService.getInstance().isLogin()) {
                AccountService.getInstance().login();
                return;
            }
            // The report URL is the configured base plus a path from H5ReportConfig. For a linked
            // co-anchor who is a host, the other room's live id is used. An empty base skips
            // navigation, but the card still closes.
            String liveReportUrl = ConfigService.getInstance().getString("xxqReportUrl", "");
            if (!TextUtils.isEmpty(liveReportUrl)) {
                String url;
                if (isHost(peopleInfo.getUid())) {
                    String vid = isAvLinkUser(peopleInfo.getUid()) ? Provider.instance.acquire(AVLink.class).getOtherLiveId() : LiveRepository.Companion.getSharedInstance().getLiveId();
                    url = liveReportUrl + ApiConfig.H5ReportConfig.LIVE_ANCHOR.getReportUrl(vid, peopleInfo.getUid());
                } else {
                    url = liveReportUrl + ApiConfig.H5ReportConfig.LIVE_USER.getReportUrl(LiveRepository.Companion.getSharedInstance().getLiveId(), peopleInfo.getUid());
                }
                ARouter.getInstance().build(url).navigation();
            }
            dismiss();
        } else if (id == R.id.btnManage) {
            LivePeopleInfoTrace.INSTANCE.trackEighthAction();
            // The result comes back through onManageInfoChanged, which opens the full action
            // sheet.
            userInfoViewModel.loadManageInfo(LiveRepository.Companion.getSharedInstance().getAnchorUid(), peopleInfo.getUid());
        } else if (id == R.id.btnAtUser) {
            // The trailing space lets typing continue after the mention, for example "@Tom ".
            String name = String.format("@%s ", peopleInfo.getUsername());
            LiveHelper.INSTANCE.postEvent(new LiveEvent.AtUserClickEvent(name));
            dismiss();
        } else if (id == R.id.btnNoSay) {
            // The type sent here, 0 for a host target and 1 otherwise, comes back as the pair's
            // second value in onBlockResult.
            if (isHost(peopleInfo.getUid())) {
                userInfoViewModel.loadManageInfoPair(LiveRepository.Companion.getSharedInstance().getAnchorUid(), peopleInfo.getUid(), 0);
            } else {
                userInfoViewModel.loadManageInfoPair(LiveRepository.Companion.getSharedInstance().getAnchorUid(), peopleInfo.getUid(), 1);
            }
        } else if (id == R.id.btnOutRoom) {
            // A host target gets a warning, sent to the other room when the target is a linked
            // co-anchor. Other targets are unblocked when already kicked, and otherwise go through
            // a confirm dialog. This branch reads manageInfo, which is loaded only for super
            // admins, the only viewers shown this button.
            if (isHost(peopleInfo.getUid())) {
                // 警告
                String vid = isAvLinkUser(peopleInfo.getUid()) ? Provider.instance.acquire(AVLink.class).getOtherLiveRoomId() : roomId;
                userInfoViewModel.superWarn(vid);
                dismiss();
            } else {
                if (manageInfo.isKick()) {
                    userInfoViewModel.unblock(roomId, peopleInfo, 24 * 60);
                } else {
                    new LuxAlertDialog.Builder(getContext())
                            .setMessage("确认将" + peopleInfo.getUsername() + "踢出直播间？该用户24小时内都无法进入此直播间")
                            .setNegativeButton(getString(R.string.live_cancel_text), null)
                            .setPositiveButton(getString(R.string.live_sure_text),
                                    (dialog, which) -> onKickConfirmed(dialog, which)
                            )
                            .show();
                }
            }
        } else if (id == R.id.ivPrivilegeAttach) {
            // Tapping the decoration area closes the card only when no frame decoration is
            // displayed.
            if (ivPrivilege.getVisibility() == View.INVISIBLE) {
                dismiss();
            }
        }

    }

    private void onUnfollowConfirmed(DialogInterface di, int button) {
        LivePeopleInfoTrace.INSTANCE.trackSeventhAction();
        // The count and label update only after onFollowStateChanged receives the result.
        LiveHelper.INSTANCE.postEvent(new LiveEvent.FollowClickEvent(peopleInfo.getUid(), false, 302));
    }

    private void onKickConfirmed(DialogInterface dialog, int which) {
        // 24 * 60 = 1440, the same duration the action sheet uses for its kick item.
        userInfoViewModel.block(roomId, peopleInfo, 24 * 60);
        dialog.dismiss();
    }

    /**
     * Menu type 0 lists four mute durations plus a kick or unkick item, and type 1 lists only the
     * durations. When the target is already muted, type 1 skips the menu and unmutes at once. Type
     * 0 then labels the active duration as a cancel item in another color. For example, with
     * muteDuration 60 the items read: 10 min, cancel 1 hour, 24 hours, permanent, kick.
     */
    private void showMuteMenu(LiveManageInfo targetInfo, int menuType) {
        LuxActionSheet.Builder builder = new LuxActionSheet.Builder();
        // Both callers pass 0 or 1, so the array is always filled before the indexing below.
        String[] muteArray = new String[0];
        List<ActionSheetModel> models = new ArrayList<>();
        if (menuType == 0 || menuType == 1) {
            muteArray = new String[]{"禁言10分钟", "禁言1小时", "禁言24小时", "永久禁言"};
        }
        if (targetInfo.isMute()) {
            if (menuType == 1) {
                // 已禁言时直接解除
                btnNoSay.setText("取消禁言");
                userInfoViewModel.unmuteUser(roomId, peopleInfo.getUid(), targetInfo.getMuteDuration());
                return;
            }
            if (targetInfo.getMuteDuration() == 10) {
                ActionSheetModel m = new ActionSheetModel("取消" + muteArray[0]);
                m.titleColor = ResourceUtils.getColor(R.color.lux_c6);
                models.add(m);
            } else {
                models.add(new ActionSheetModel(muteArray[0]));
            }
            if (targetInfo.getMuteDuration() == 60) {
                ActionSheetModel m = new ActionSheetModel("取消" + muteArray[1]);
                m.titleColor = ResourceUtils.getColor(R.color.lux_c6);
                models.add(m);
            } else {
                models.add(new ActionSheetModel(muteArray[1]));
            }
            if (targetInfo.getMuteDuration() == 1440) {
                ActionSheetModel m = new ActionSheetModel("取消" + muteArray[2]);
                m.titleColor = ResourceUtils.getColor(R.color.lux_c6);
                models.add(m);
            } else {
                models.add(new ActionSheetModel(muteArray[2]));
            }
            if (targetInfo.getMuteDuration() == -1) {
                ActionSheetModel m = new ActionSheetModel("取消" + muteArray[3]);
                m.titleColor = ResourceUtils.getColor(R.color.lux_c6);
                models.add(m);
            } else {
                models.add(new ActionSheetModel(muteArray[3]));
            }
        } else {
            for (String mute : muteArray) {
                ActionSheetModel m = new ActionSheetModel(mute);
                m.titleColor = ResourceUtils.getColor(R.color.lux_c40);
                models.add(m);
            }
        }
        if (menuType == 0) {
            if (targetInfo.isKick()) {
                ActionSheetModel m = new ActionSheetModel("取消踢出房间");
                m.titleColor = ResourceUtils.getColor(R.color.lux_c6);
                models.add(m);
            } else {
                models.add(new ActionSheetModel("踢出房间24小时"));
            }
        }
        builder.setItems(models);
        builder.setListener(new ActionSheetListener() {
            @Override
            public void onItemClick(int position) {
                // Each position maps to a duration of 10, 60, 1440 or -1. While the target is
                // muted, any of those positions unmutes with its own duration. Position 4 exists
                // only in menu type 0.
                if (actionSheet != null) {
                    actionSheet.dismiss();
                }
                switch (position) {
                    case 0:
                        if (targetInfo.isMute()) {
                            if (menuType == 0 || menuType == 1) {
                                userInfoViewModel.unmuteUser(roomId, peopleInfo.getUid(), 10);
                            }
                        } else {
                            LivePeopleInfoTrace.INSTANCE.trackSixthAction();
                            userInfoViewModel.muteUser(roomId, peopleInfo.getUid(), 10);
                        }
                        break;
                    case 1:
                        if (targetInfo.isMute()) {
                            if (menuType == 0 || menuType == 1) {
                                userInfoViewModel.unmuteUser(roomId, peopleInfo.getUid(), 60);
                            }
                        } else {
                            LivePeopleInfoTrace.INSTANCE.trackNinthAction();
                            userInfoViewModel.muteUser(roomId, peopleInfo.getUid(), 60);
                        }
                        break;
                    case 2:
                        if (targetInfo.isMute()) {
                            if (menuType == 0 || menuType == 1) {
                                userInfoViewModel.unmuteUser(roomId, peopleInfo.getUid(), 1440);
                            }
                        } else {
                            LivePeopleInfoTrace.INSTANCE.trackTenthAction();
                            userInfoViewModel.muteUser(roomId, peopleInfo.getUid(), 1440);
                        }
                        break;
                    case 3:
                        if (targetInfo.isMute()) {
                            if (menuType == 0 || menuType == 1) {
                                userInfoViewModel.unmuteUser(roomId, peopleInfo.getUid(), -1);
                            }
                        } else {
                            LivePeopleInfoTrace.INSTANCE.trackEleventhAction();
                            userInfoViewModel.muteUser(roomId, peopleInfo.getUid(), -1);
                        }
                        break;
                    case 4:
                        if (menuType == 0) {
                            if (targetInfo.isKick()) {
                                userInfoViewModel.restoreFromKick(roomId, peopleInfo, 1440);
                            } else {
                                LivePeopleInfoTrace.INSTANCE.trackTwelfthAction();
                                userInfoViewModel.kickOut(roomId, peopleInfo, 1440);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onCancel() {
            }
        });
        // The sheet is shown on the parent fragment manager, and its reference is kept for the
        // item listener.
        actionSheet = builder.show(getParentFragmentManager());
    }

    /**
     * A linked co-anchor always counts as host. In round rooms, the round-mic anchor counts only
     * when the viewer is a super admin, because && binds tighter than ||. The room anchor counts
     * in every room type. For example, in a round room a non-super-admin viewer gets false for the
     * mic anchor, unless that user is also the room anchor.
     */
    private boolean isHost(String userId) {
        if (isAvLinkUser(userId)) {
            return true;
        }
        if (LiveRepository.Companion.getSharedInstance().getRoomType() == RoomType.ROUND) {
            // 轮播房，区分主导和助理
            RoundMicInfo roundMicInfo = Provider.instance.acquire(RoundMicInfo.class);
            return roundMicInfo != null && userId.equals(roundMicInfo.getAnchorUid()) && LiveRepository.Companion.getSharedInstance().isSuperAdmin()
                    || LiveRepository.Companion.getSharedInstance().isAnchorUid(userId);
        } else {
            return LiveRepository.Companion.getSharedInstance().isAnchorUid(userId);
        }
    }

    /**
     * True only while a link is active and the uid equals the other anchor's uid. A null AVLink
     * gives false.
     */
    private boolean isAvLinkUser(String userId) {
        AVLink avLink = Provider.instance.acquire(AVLink.class);
        return avLink != null && avLink.isLinking() && TextUtils.equals(userId, avLink.getOtherAnchorUid());
    }

    /**
     * The viewer counts as manager only when the viewer is the anchor. In round rooms, a reserved
     * viewer is never a manager.
     */
    private boolean isManager() {
        if (LiveRepository.Companion.getSharedInstance().getRoomType() == RoomType.ROUND) {
            if (LiveRepository.Companion.getSharedInstance().isReserved()) {
                return false;
            }
        }
        return LiveRepository.Companion.getSharedInstance().isCurrentUserAnchor();
    }

    /**
     * A login is required first. The target uid is appended as "?anchorUid=", which assumes the
     * configured URL has no query string. When that config is empty, only the dismiss happens.
     */
    private void showForbidLivePage(String anchorUid) {
        if (!AccountService.getInstance().isLogin()) {
            AccountService.getInstance().login();
            return;
        }
        String liveForbidLiveUrl = ConfigService.getInstance().getString("liveForbidLiveUrl", "");
        LogUtil.e("liveForbidLiveUrl:" + liveForbidLiveUrl);
        StringBuilder forbidLiveUrl = new StringBuilder();
        if (!TextUtils.isEmpty(liveForbidLiveUrl)) {
            forbidLiveUrl.append(liveForbidLiveUrl).append("?anchorUid=").append(anchorUid);
            ARouter.getInstance().build(forbidLiveUrl.toString()).navigation();
        }
        dismiss();
    }

    @Override
    public int getAnimationStyle() {
        // Landscape uses the popup animation to match the bottom-right gravity, and other
        // orientations keep the base class animation.
        if (isLandscape()) {
            return R.style.LivePopupDialogAnimation;
        }
        return super.getAnimationStyle();
    }

    @Override
    public int getDialogWidth() {
        // In landscape the width is fixed at 330dp, converted to pixels. Other orientations use
        // the base width.
        if (isLandscape()) {
            return ScreenUtil.dp2px(330f);
        }
        return super.getDialogWidth();
    }
}
