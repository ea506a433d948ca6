/*
 * Shows a bottom-anchored dialog with two ranking pages, daily and weekly, in a ViewPager, plus a
 * panel with the current user's own entry and a switch for hiding on the list. initView builds the
 * window, the pager and the LiveData observers on a ToplistViewModel. Page changes and list
 * updates both funnel into refreshUpListState, which picks the list and hidden-flag for the
 * visible page and binds the user's avatar, name, gender and labels once. The secret switch asks
 * the view model for the user's own privilege, then requests a change with 0 or 1, either directly
 * or after a confirm dialog. Clicks also send tracking events, which differ for the anchor and for
 * viewers.
 */
package com.ixrovio.live.liveroom.dialogcontainer.toplist;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.baselive.user.LiveUserManager;
import com.ixrovio.baselive.user.model.UserLabel;
import com.ixrovio.baselive.utils.CommonUtils;
import com.ixrovio.lego.iconfont.DinFontUtils;
import com.ixrovio.lego.iconfont.IconFontUtils;
import com.ixrovio.live.R;
import com.ixrovio.live.liveroom.chatcontainer.privatemessage.business.JumpUtils;
import com.ixrovio.live.liveroom.common.LiveRepository;
import com.ixrovio.live.liveroom.common.data.bean.NobleRankPrivilege;
import com.ixrovio.live.liveroom.common.data.bean.TopListUserEntity;
import com.ixrovio.live.liveroom.common.data.bean.ToplistEntity;
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment;
import com.ixrovio.live.liveroom.common.view.labelview.FansClubLabelView;
import com.ixrovio.live.liveroom.common.view.labelview.NobleView;
import com.ixrovio.live.liveroom.common.view.labelview.VipLabelView;
import com.ixrovio.lux.widget.avatar.XxqAvatarDecorationView;
import com.mivomex.common.util.LiveCommonUtils;
import com.elralix.ui.base.BaseFragmentPagerAdapter;
import com.elralix.ui.widget.yppmageview.YppImageView;
import com.velvatra.accountservice.AccountService;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.lux.widget.dialog.LuxAlertDialog;
import com.velvatra.tracker.YppTracker;
import com.velvatra.util.base.ResourceUtils;
import com.velvatra.util.base.ScreenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 直播间-榜单
 */
public class LiveTopListDialog extends ManagedDialogFragment {

    /**
     * Callback for the on-the-list button: the dialog dismisses itself first and then calls
     * onUpListOnLive on the single listener held, if one was set.
     */
    public interface UpListOnLiveListener {
        void onUpListOnLive();
    }

    @BindView(7058)
    TextView btnClose;
    @BindView(9219)
    TextView mDayTopList;
    @BindView(9538)
    TextView mWeekTopList;
    @BindView(9089)
    ViewPager mViewPager;
    @BindView(7263)
    ConstraintLayout mClUpTopList;
    @BindView(7777)
    YppImageView mIvAvatar;
    @BindView(9599)
    TextView mTvName;
    @BindView(7850)
    YppImageView mIvGender;
    @BindView(9348)
    TextView tvNum;
    @BindView(9486)
    TextView tvSwitchSecret;
    @BindView(8189)
    LinearLayoutCompat llLabelView;

    /**
     * Created in initView and scoped to this fragment; the observers, the own-entry panel and the
     * secret switch all read their state from it.
     */
    private ToplistViewModel viewModel;
    private UpListOnLiveListener upListOnLiveListener;
    /**
     * Set once the user's own entry has been drawn and never reset in this class, so the panel and
     * its labels are filled at most once per dialog instance.
     */
    private boolean avatarBound = false;

    @Override
    public int getLayoutRes() {
        return R.layout.live_dialog_top_list;
    }


    @Override
    public void initView() {
        // When PatchDispatcher reports the call as supported, the method returns at once, before
        // the trace begin; every method below opens with the same gate under its own index.
        if (PatchDispatcher.dispatch(new Object[0], this, false, 2515, 0).isSupported) return;
        // AppMethodBeat.i and o are paired with the same number; each return path after i calls o,
        // so any new early return must call it too.
        AppMethodBeat.i(4039);

        Window window = getDialog().getWindow();
        // Without a window none of the setup runs, so the pager, observers and switch stay unset.
        if (window == null) {
            AppMethodBeat.o(4039);
            return;
        }

        // Fixed height of 411dp converted to pixels; together with getGravity returning BOTTOM the
        // dialog sits as a sheet at the bottom of the screen.
        window.getAttributes().height = ScreenUtil.dpToPx(411.0f);

        // Created before setupViewPager because the page listener calls refreshUpListState, which
        // reads viewModel.
        viewModel = ViewModelProviders.of(this).get(ToplistViewModel.class);

        setupViewPager();
        observeViewModel();
        updateSecretSwitchVisibility();

        DinFontUtils.INSTANCE.applyAlternateTypeface(tvNum);
        IconFontUtils.applyIconFont(btnClose);

        AppMethodBeat.o(4039);
    }

    private void setupViewPager() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 2515, 1).isSupported) return;
        AppMethodBeat.i(4041);

        // Argument 1 builds the daily page and 2 the weekly one; list order makes page index 0 the
        // day list and index 1 the week list, which onPageSelected and refreshUpListState rely on.
        TopListDailyFragment dailyFragment = TopListDailyFragment.newInstance(1);
        TopListDailyFragment weeklyFragment = TopListDailyFragment.newInstance(2);
        List<TopListDailyFragment> fragmentList = new ArrayList<>();
        fragmentList.add(dailyFragment);
        fragmentList.add(weeklyFragment);
        BaseFragmentPagerAdapter adapter = new BaseFragmentPagerAdapter(getChildFragmentManager(), fragmentList);
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (PatchDispatcher.dispatch(new Object[]{new Integer(position)}, this, false, 2514, 0).isSupported)
                    return;
                AppMethodBeat.i(4034);
                // Position 0 styles the day tab as selected; any other position, in practice 1,
                // styles the week tab.
                if (position == 0) {
                    selectDayTab();
                } else {
                    selectWeekTab();
                }
                // The own-entry panel follows the page because each page reads a different list
                // and hidden-flag.
                refreshUpListState();
                AppMethodBeat.o(4034);
            }
        });
        // The dialog opens on the weekly page; onDismiss resets to the same page for the next
        // showing.
        mViewPager.setCurrentItem(1);

        AppMethodBeat.o(4041);
    }

    private void updateSecretSwitchVisibility() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 2515, 2).isSupported) return;
        AppMethodBeat.i(4042);

        // The anchor of the room never sees the secret switch; every other user does.
        if (LiveRepository.Companion.getSharedInstance().isAnchorUid(LiveUserManager.getInstance().getUid3())) {
            tvSwitchSecret.setVisibility(View.GONE);
        } else {
            tvSwitchSecret.setVisibility(View.VISIBLE);
        }

        AppMethodBeat.o(4042);
    }

    private void observeViewModel() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 2515, 3).isSupported) return;
        AppMethodBeat.i(4044);

        // Down-list data drives the week handler, which also resyncs the switch, while up-list
        // data drives the day handler.
        viewModel.getDownListData().observe(this, data -> onWeekListChanged(data));
        viewModel.getUpListData().observe(this, data -> onDayListChanged(data));
        viewModel.getPrivilegeById().observe(this, data -> onNoblePrivilegeChanged(data));
        viewModel.getOwnPrivilege().observe(this, data -> onNobleHasPrivilegeChanged(data));

        AppMethodBeat.o(4044);
    }

    private void onWeekListChanged(ToplistEntity entity) {
        if (PatchDispatcher.dispatch(new Object[]{entity}, this, false, 2515, 21).isSupported)
            return;
        AppMethodBeat.i(4077);
        refreshUpListState();
        refreshSecretState();
        AppMethodBeat.o(4077);
    }

    private void onDayListChanged(ToplistEntity entity) {
        if (PatchDispatcher.dispatch(new Object[]{entity}, this, false, 2515, 20).isSupported)
            return;
        AppMethodBeat.i(4075);
        refreshUpListState();
        AppMethodBeat.o(4075);
    }

    private void onNoblePrivilegeChanged(NobleRankPrivilege privilege) {
        if (PatchDispatcher.dispatch(new Object[]{privilege}, this, false, 2515, 19).isSupported)
            return;
        AppMethodBeat.i(4073);
        // When the returned privilege does not allow going invisible, a LiveNobleSecretDialog is
        // shown with the prompt and scheme from that response; otherwise the switch is re-read
        // from the view model.
        if (!privilege.isCanInvisible()) {
            LiveNobleSecretDialog.Companion.newInstance(privilege.getPrompt(), privilege.getScheme()).showDialog(getChildFragmentManager());
        } else {
            refreshSecretState();
        }
        AppMethodBeat.o(4073);
    }

    private void onNobleHasPrivilegeChanged(NobleRankPrivilege it) {
        if (PatchDispatcher.dispatch(new Object[]{it}, this, false, 2515, 18).isSupported) return;
        AppMethodBeat.i(4071);
        // A hasPrivilege count above 0 leads to a confirm dialog; 0 or less sends the change
        // request straight away.
        toggleSecret(it.getHasPrivilege() > 0);
        AppMethodBeat.o(4071);
    }

    private void selectDayTab() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 2515, 4).isSupported) return;
        AppMethodBeat.i(4045);
        // The selected tab gets the accent color and the line indicator, the other gets lux_c2 and
        // the enable indicator; selectWeekTab applies the mirror image.
        mDayTopList.setTextColor(ResourceUtils.getColor(R.color.xxqui_colorAccent));
        mDayTopList.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
                R.drawable.live_top_list_line_indicator);
        mWeekTopList.setTextColor(ResourceUtils.getColor(R.color.lux_c2));
        mWeekTopList.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
                R.drawable.live_top_list_line_enable_indicator);
        AppMethodBeat.o(4045);
    }

    private void selectWeekTab() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 2515, 5).isSupported) return;
        AppMethodBeat.i(4047);
        mDayTopList.setTextColor(ResourceUtils.getColor(R.color.lux_c2));
        mDayTopList.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
                R.drawable.live_top_list_line_enable_indicator);
        mWeekTopList.setTextColor(ResourceUtils.getColor(R.color.xxqui_colorAccent));
        mWeekTopList.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
                R.drawable.live_top_list_line_indicator);
        AppMethodBeat.o(4047);
    }


    private void toggleSecret(boolean hasPrivilege) {
        if (PatchDispatcher.dispatch(new Object[]{new Boolean(hasPrivilege)}, this, false, 2515, 6).isSupported)
            return;
        AppMethodBeat.i(4049);
        if (hasPrivilege) {
            // Message and positive button use the turn-off wording when the switch is currently
            // selected and the turn-on wording otherwise; cancel does nothing.
            new LuxAlertDialog.Builder(requireActivity())
                    .setMessage(tvSwitchSecret.isSelected() ? "关闭后，您将恢复为正常身份" : "开启榜单隐身，您将变成神秘人")
                    .setNegativeButton("取消", null)
                    .setPositiveButton(tvSwitchSecret.isSelected() ? "关闭隐身" : "开启隐身", (dialog, which) -> onSecretConfirmed(dialog, which)).create().show();
        } else {
            // The requested value is the inverse of the current switch: selected sends 0,
            // unselected sends 1.
            viewModel.loadPrivilege(tvSwitchSecret.isSelected() ? 0 : 1);
        }
        AppMethodBeat.o(4049);
    }

    private void onSecretConfirmed(DialogInterface dialog, int which) {
        if (PatchDispatcher.dispatch(new Object[]{dialog, new Integer(which)}, this, false, 2515, 17).isSupported)
            return;
        AppMethodBeat.i(4069);
        // The same inversion is computed when the user confirms, so it reflects the switch state
        // at that moment, not when the dialog opened.
        viewModel.loadPrivilege(tvSwitchSecret.isSelected() ? 0 : 1);
        AppMethodBeat.o(4069);
    }

    private void refreshSecretState() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 2515, 7).isSupported) return;
        AppMethodBeat.i(4051);
        // The switch's selected state mirrors viewModel.isRankEnable(); it is refreshed after
        // week-list data arrives and after a privilege result that allows invisibility.
        tvSwitchSecret.setSelected(viewModel.isRankEnable());
        AppMethodBeat.o(4051);
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        if (PatchDispatcher.dispatch(new Object[]{dialog}, this, false, 2515, 8).isSupported)
            return;
        AppMethodBeat.i(4052);
        super.onDismiss(dialog);
        // mViewPager may be null if the view was never bound; resetting to page 1 makes the next
        // showing start on the weekly list.
        if (mViewPager != null) {
            mViewPager.setCurrentItem(1);
        }

        // Only viewers, not the anchor, produce this tracking event, tagged with the anchor's uid.
        if (!LiveRepository.Companion.getSharedInstance().isAnchorUid(LiveUserManager.getInstance().getUid3())) {
            Map<String, String> maps = new HashMap<>();
            maps.put("anchorId", LiveRepository.Companion.getSharedInstance().getAnchorUid());
            YppTracker.trackEvent("ElementId-FC222C67", "PageId-D79639GF", maps);
        }

        AppMethodBeat.o(4052);
    }

    @OnClick({7058, 9219, 9538, 7094, 9486})
    public void onClickView(View v) {
        if (PatchDispatcher.dispatch(new Object[]{v}, this, false, 2515, 9).isSupported) return;
        AppMethodBeat.i(4055);
        int id = v.getId();
        // Close returns before the tracking maps are built, so closing sends no event from here.
        if (id == R.id.btnClose) {
            dismiss();
            AppMethodBeat.o(4055);
            return;
        }

        // map carries anchorId and live_room_id and is used for the anchor's own events; maps
        // below carries only anchorId and is used for viewers.
        Map<String, String> map = new HashMap<>();
        map.put("anchorId", LiveRepository.Companion.getSharedInstance().getAnchorUid());
        map.put("live_room_id", LiveRepository.Companion.getSharedInstance().getLiveRoomId());

        Map<String, String> maps = new HashMap<>();
        if (id == R.id.tvDayTopList) {
            if (!LiveRepository.Companion.getSharedInstance().isAnchorUid(LiveUserManager.getInstance().getUid3())) {
                maps.put("anchorId", LiveRepository.Companion.getSharedInstance().getAnchorUid());
                YppTracker.trackEvent("ElementId-G2CEE6H4", "PageId-D79639GF", maps);
            } else {
                YppTracker.trackEvent("ElementId-G4BBFEG4", "PageId-6627FF83", map);
            }
            // Changing the page fires onPageSelected, which restyles the tabs and refreshes the
            // own-entry panel.
            mViewPager.setCurrentItem(0);
        } else if (id == R.id.tvWeekTopList) {
            if (!LiveRepository.Companion.getSharedInstance().isAnchorUid(LiveUserManager.getInstance().getUid3())) {
                maps.put("anchorId", LiveRepository.Companion.getSharedInstance().getAnchorUid());
                YppTracker.trackEvent("ElementId-4AHE432B", "PageId-D79639GF", maps);
            } else {
                YppTracker.trackEvent("ElementId-FGDHC6GB", "PageId-6627FF83", map);
            }
            mViewPager.setCurrentItem(1);
        } else if (id == R.id.btnOnTheList) {
            if (!LiveRepository.Companion.getSharedInstance().isAnchorUid(LiveUserManager.getInstance().getUid3())) {
                maps.put("anchorId", LiveRepository.Companion.getSharedInstance().getAnchorUid());
                YppTracker.trackEvent("ElementId-687GEG55", "PageId-D79639GF", maps);
            }
            // Dismiss comes before the callback; with no listener set the click just closes the
            // dialog.
            dismiss();
            if (upListOnLiveListener != null) {
                upListOnLiveListener.onUpListOnLive();
            }
        } else if (id == R.id.tvSwitchSecret) {
            onSwitchSecretClick();
        }
        AppMethodBeat.o(4055);
    }

    private void onSwitchSecretClick() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 2515, 10).isSupported) return;
        AppMethodBeat.i(4057);
        // Checked in order: the app check shows an open-app prompt, a logged-out user is sent to
        // login and the dialog closes, and only a logged-in user reaches loadOwnPrivilege.
        if (CommonUtils.INSTANCE.isGaigaiOrMvpApp()) {
            showOpenAppDialog();
            AppMethodBeat.o(4057);
        } else if (!AccountService.getInstance().isLogin()) {
            AccountService.getInstance().login();
            dismiss();
            AppMethodBeat.o(4057);
        } else {
            viewModel.loadOwnPrivilege();
            AppMethodBeat.o(4057);
        }
    }

    private void showOpenAppDialog() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 2515, 11).isSupported) return;
        AppMethodBeat.i(4058);
        new LuxAlertDialog.Builder(requireActivity()).setMessage("该功能需要在咕嘟APP使用")
                .setNegativeButton("取消", null)
                .setPositiveButton("打开咕嘟", (dialog, which) -> onOpenAppConfirmed(dialog, which))
                .create()
                .show();
        AppMethodBeat.o(4058);
    }

    private void onOpenAppConfirmed(DialogInterface dialog, int which) {
        if (PatchDispatcher.dispatch(new Object[]{dialog, new Integer(which)}, this, false, 2515, 16).isSupported)
            return;
        AppMethodBeat.i(4067);
        // Confirming the prompt hands the current context to JumpUtils; cancel does nothing.
        JumpUtils.INSTANCE.jump(getContext());
        AppMethodBeat.o(4067);
    }

    private void refreshUpListState() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 2515, 12).isSupported) return;
        AppMethodBeat.i(4060);
        // The panel is hidden for logged-out users and for the anchor before any list is read.
        if (!AccountService.getInstance().isLogin()) {
            mClUpTopList.setVisibility(View.GONE);
            AppMethodBeat.o(4060);
            return;
        }

        if (LiveRepository.Companion.getSharedInstance().isAnchorUid(LiveUserManager.getInstance().getUid3())) {
            mClUpTopList.setVisibility(View.GONE);
            AppMethodBeat.o(4060);
            return;
        }

        // Week page: down-list value, hidden when isInvisible(); day page: up-list value, hidden
        // when isOnList(). getValue can be null before data arrives, and bindUserInfo then does
        // nothing.
        if (mViewPager.getCurrentItem() == 1) {
            ToplistEntity weekList = viewModel.getDownListData().getValue();
            setUpTopListHidden(viewModel.isInvisible());
            bindUserInfo(weekList);
        } else {
            ToplistEntity dayList = viewModel.getUpListData().getValue();
            setUpTopListHidden(viewModel.isOnList());
            bindUserInfo(dayList);
        }
        AppMethodBeat.o(4060);
    }

    private void setUpTopListHidden(boolean isHidden) {
        if (PatchDispatcher.dispatch(new Object[]{new Boolean(isHidden)}, this, false, 2515, 13).isSupported)
            return;
        AppMethodBeat.i(4061);
        if (isHidden) {
            mClUpTopList.setVisibility(View.GONE);
        } else {
            mClUpTopList.setVisibility(View.VISIBLE);
        }
        AppMethodBeat.o(4061);
    }

    private void bindUserInfo(ToplistEntity toplistEntity) {
        if (PatchDispatcher.dispatch(new Object[]{toplistEntity}, this, false, 2515, 14).isSupported)
            return;
        AppMethodBeat.i(4063);
        // With no entity or no viewVO nothing is bound and avatarBound stays false, so a later
        // call can still bind.
        if (toplistEntity == null || toplistEntity.getViewVO() == null) {
            AppMethodBeat.o(4063);
            return;
        }

        if (!AccountService.getInstance().isLogin()) {
            AppMethodBeat.o(4063);
            return;
        }

        // the user's own entry is bound only once
        if (avatarBound) {
            AppMethodBeat.o(4063);
            return;
        }
        // The flag is set before binding, so whichever page's data arrives first fills the panel;
        // without it each refresh would append the labels again, since addLabelViews only adds
        // views.
        avatarBound = true;

        TopListUserEntity mUser = toplistEntity.getViewVO();
        mIvAvatar.setShapeMode(1).load(mUser.getAvatar());
        mIvAvatar.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // The avatar frame decoration is added only when a frame value is present.
        if (!TextUtils.isEmpty(mUser.getAvatarFrame())) {
            XxqAvatarDecorationView.Companion.createDecoration(mIvAvatar).load(mUser.getAvatarFrame());
        }

        // The gender int is boxed, parsed, mapped to an icon resource and that resource is loaded
        // into the gender view.
        mIvGender.load(Integer.valueOf(LiveCommonUtils.getGenderIcon(LiveCommonUtils.parseGender(Integer.valueOf(mUser.getGender())))));

        mTvName.setText(mUser.getUsername());

        addLabelViews(mUser.getLabelList());

        AppMethodBeat.o(4063);
    }

    private void addLabelViews(List<UserLabel> labels) {
        if (PatchDispatcher.dispatch(new Object[]{labels}, this, false, 2515, 15).isSupported)
            return;
        AppMethodBeat.i(4065);
        if (labels == null) {
            AppMethodBeat.o(4065);
            return;
        }

        // Labels are added in list order; only types 2, 3 and 11 create a view, and any other type
        // is skipped.
        for (UserLabel label : labels) {
            switch (label.getType()) {
                case 2:// Vip标签
                    VipLabelView vipLabelView = new VipLabelView(context);
                    vipLabelView.bindData(30, 12, 3f, label.getParam());
                    llLabelView.addView(vipLabelView);
                    break;
                case 3: // 粉丝标签
                    FansClubLabelView fansClubLabelView = new FansClubLabelView(context);
                    fansClubLabelView.bindData(0, (int) ResourceUtils.getDimen(R.dimen.qb_px_14), 3f,
                            label.getParam());
                    llLabelView.addView(fansClubLabelView);
                    break;
                case 11: //贵族标签
                    NobleView nobleView = new NobleView(context);
                    nobleView.bindData(42, 16, 3f, label.getParam());
                    llLabelView.addView(nobleView);
                    break;
            }
        }

        AppMethodBeat.o(4065);
    }


    /**
     * Replaces any earlier listener; null is allowed because the click handler checks for it.
     */
    public void setUpListOnLiveListener(UpListOnLiveListener listener) {
        this.upListOnLiveListener = listener;
    }

    @Override
    public int getGravity() {
        // Anchors the dialog at the bottom; the height is set in initView.
        return Gravity.BOTTOM;
    }


}
