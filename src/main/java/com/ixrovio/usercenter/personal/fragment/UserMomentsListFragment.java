/*
 * Shows a pull-to-refresh, paged list of one user's moments. The list is loaded through
 * UserMomentsViewModel and drawn by MomentsListAdapter over that view model's funInfoList. Every
 * load result lands in onMomentsLoaded, which settles the refresh layout, header, footer and empty
 * view, rebuilds the visibility items and redraws the list. When auto-play is on, an idle scroll
 * runs the visibility calculator, whose itemCallback binds a muted player into the chosen row and
 * plays its video. Row taps, voice playback, the image gallery and the detail and video screens
 * share fields: currentPosition and funInfo mark the last touched item, pendingPosition the opened
 * detail, and playingPosition the voice row.
 */
package com.ixrovio.usercenter.personal.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.basemoments.comment.CommentContentDialogFragement;
import com.ixrovio.basemoments.data.ChangeUcTabEvent;
import com.ixrovio.basemoments.data.CreateMomentResult;
import com.ixrovio.basemoments.data.OnCommentCountListener;
import com.ixrovio.basemoments.data.response.FunInfo;
import com.ixrovio.basemoments.data.response.VideoCalculateItem;
import com.ixrovio.basemoments.fun.FunDetailViewModel;
import com.ixrovio.basemoments.fun.MomentViewModel;
import com.ixrovio.basemoments.fun.MomentsListAdapter;
import com.ixrovio.basemoments.interfaces.IPictureClickListener;
import com.ixrovio.basemoments.manager.AudioPlayerManager;
import com.ixrovio.basemoments.service.MomentsBrowseManager;
import com.ixrovio.basemoments.util.BottomViewUtils;
import com.ixrovio.basemoments.util.PreviewViewProxy;
import com.ixrovio.basemoments.video.VideoPlayActivity;
import com.ixrovio.basemoments.widget.GalleryContentFloatView;
import com.ixrovio.gift.dialog.GiftRewardPanel;
import com.ixrovio.lego.video.XxqVideoManager;
import com.ixrovio.lux.widget.empty.NoMoreBottomView;
import com.ixrovio.usercenter.R;
import com.ixrovio.usercenter.personal.viewmodel.UserMomentsViewModel;
import com.ixrovio.userinfo.bean.UserInfo;
import com.ixrovio.userinfo.provider.LoginManager;
import com.ixrovio.userinfo.provider.UserManager;
import com.mivomex.common.Config;
import com.mivomex.common.FragmentResultRouter;
import com.mivomex.common.download.DownloadImage;
import com.bx.bxui.list_item_visibility.calculator.DefaultSingleItemCalculatorCallback;
import com.bx.bxui.list_item_visibility.calculator.ListItemsVisibilityCalculator;
import com.bx.bxui.list_item_visibility.calculator.SingleListViewItemActiveCalculator;
import com.bx.bxui.list_item_visibility.scroll_utils.RecyclerViewItemPositionGetter;
import com.mivomex.common.toastview.SnackBarUtil;
import com.mivomex.common.util.FloatWindowManager;
import com.mivomex.common.util.GlideSimpleLoader;
import com.elralix.ui.base.BaseFragment;
import com.elralix.ui.recycleview.BaseQuickAdapter;
import com.elralix.ui.widget.yppmageview.YppImageView;
import com.velvatra.lux.widget.dialog.LuxActionSheet;
import com.velvatra.lux.widget.dialog.actionsheet.ActionSheetListener;
import com.velvatra.lux.widget.dialog.actionsheet.ActionSheetModel;
import com.velvatra.lux.widget.toast.LuxToast;
import com.velvatra.perviewphoto.ImageWatcher;
import com.velvatra.perviewphoto.ImageWatcherHelper;
import com.velvatra.perviewphoto.PreviewPageChangeListener;
import com.velvatra.refresh.layout.SmartRefreshLayout;
import com.velvatra.refresh.layout.api.RefreshLayout;
import com.velvatra.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.velvatra.tracker.YppTracker;
import com.velvatra.util.base.ListUtils;
import com.velvatra.util.base.ResourceUtils;
import com.mivomex.common.util.activityresult.ActivityResultInfo;
import com.mivomex.common.util.activityresult.ActivityResultUtil;
import com.velvatra.util.base.rx.SimpleObserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Handed to MomentsListAdapter as `this`, the fragment is the IPictureClickListener whose
 * onPicturePreview opens the image gallery for a row.
 */
public class UserMomentsListFragment extends BaseFragment implements IPictureClickListener {

    /**
     * Both views are looked up in initData rather than injected, so nothing may touch them before
     * initData has run.
     */
    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    /**
     * Read from the arguments in initData and used for loading, following and the empty text.
     * bindUserInfo can overwrite it with the uid the server returns.
     */
    private String uid;
    /**
     * Falls back to "user_moments_type" when the arguments lack the key. That value alone adds the
     * user header and starts loading through autoRefresh instead of a direct loadData(true).
     */
    private String fragmentType;
    /**
     * Index in funInfoList of the item last acted on. The row child-click handler and
     * onPicturePreview set it. The comment, reward and gallery-close callbacks read it later to
     * redraw that row.
     */
    private int currentPosition;
    /**
     * The item last acted on. It is the list element itself, so count changes made here also show
     * in funInfoList.
     */
    private FunInfo funInfo;

    /**
     * Created in initRecyclerView. triggerVisibilityCheck reads the visible range from it, and
     * itemPositionGetter wraps it.
     */
    private LinearLayoutManager layoutManager;
    private RecyclerViewItemPositionGetter itemPositionGetter;

    /**
     * RecyclerView滚动状态 0-滑动停止 1-用户开始滑动 2-触摸后松手但仍然在滑动
     */
    private int scrollState;

    /**
     * Created in initVideoManager and left null when no activity is attached.
     */
    private XxqVideoManager videoManager;

    /**
     * The calculator below receives this exact list when it is built, so fillCalculateItems clears
     * and refills it in place. Assigning a new list would leave the calculator working on the old
     * one. The field has to be declared before visibilityCalculator so that it is non-null when
     * the calculator is built.
     */
    private ArrayList<VideoCalculateItem> calculateItems = new ArrayList<>();
    private final ListItemsVisibilityCalculator visibilityCalculator = new SingleListViewItemActiveCalculator(new DefaultSingleItemCalculatorCallback(), calculateItems);


    //头部
    private YppImageView avatarView;
    /**
     * The header fields are assigned only in bindHeaderViews, which runs only when the header is
     * added. That happens when uid is not the logged-in user and fragmentType is
     * "user_moments_type"; otherwise these fields stay null.
     */
    private TextView usernameView;
    private TextView followButton;
    private YppImageView levelView;
    private YppImageView medalView;

    //图集
    private ImageWatcherHelper imageWatcherHelper;
    /**
     * Holds the item shown in the gallery panel and its updated counts. onPreviewStateChanged
     * writes them back to the list when the gallery closes.
     */
    private PreviewViewProxy previewProxy;

    /**
     * Built over userMomentsViewModel.funInfoList, so refreshes that change that list are drawn by
     * notifyDataSetChanged.
     */
    private MomentsListAdapter adapter;

    /**
     * All three view models are scoped to this fragment through ViewModelProviders.of(this), so
     * they survive configuration changes together with it.
     */
    private MomentViewModel momentViewModel;
    private UserMomentsViewModel userMomentsViewModel;
    private FunDetailViewModel funDetailViewModel;

    //保存图片弹窗
    private LuxActionSheet actionSheet;
    //语音播放
    private AudioPlayerManager audioPlayerManager;

    /**
     * Row opened in the detail screen by openFunDetail. onActivityResult reads it for request code
     * 1002; -1 means nothing is pending.
     */
    private int pendingPosition = -1;
    /**
     * Row whose voice clip is playing, or -1 for none. Progress updates and stopPlayingVoice look
     * it up.
     */
    private int playingPosition = -1;

    /**
     * The argument keys set here are read back in initData.
     */
    public static UserMomentsListFragment newInstance(String uid, String fragmentType) {
        AppMethodBeat.i(47855);
        Bundle arguments = new Bundle();
        // These keys must match the ones read in initData.
        arguments.putString("fragmentType", fragmentType);
        arguments.putString("uid", uid);
        UserMomentsListFragment fragment = new UserMomentsListFragment();
        fragment.setArguments(arguments);
        AppMethodBeat.o(47855);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.uc_fragment_user_moments_list;
    }

    @Override
    public void initViews() {
        AppMethodBeat.i(47856);
        super.initViews();

        // Obtained here so that observeData, which initData calls, can subscribe to them.
        momentViewModel = ViewModelProviders.of(this).get(MomentViewModel.class);
        funDetailViewModel = ViewModelProviders.of(this).get(FunDetailViewModel.class);
        userMomentsViewModel = ViewModelProviders.of(this).get(UserMomentsViewModel.class);

        AppMethodBeat.o(47856);
    }

    @Override
    public void initData() {
        AppMethodBeat.i(47857);
        super.initData();

        // The root view is inflated by the time initData runs, so the refresh layout and list are
        // looked up from it here.
        refreshLayout = rootView.findViewById(R.id.sRefreshLayout);
        recyclerView = rootView.findViewById(R.id.rlvPathList);

        Bundle args = getArguments();
        if (args != null) {
            // Defaults cover a missing key: an empty uid and the "user_moments_type" type.
            uid = args.getString("uid", "");
            fragmentType = args.getString("fragmentType", "user_moments_type");
        }

        // The order matters. observeData uses the view models created in initViews(). initVideoManager
        // needs layoutManager from initRecyclerView. initRecyclerView may call loadData(true)
        // before either player exists, which is why loadData null-checks both.
        observeData();
        initRecyclerView();
        initVideoManager();
        initAudioPlayer();
        initScrollListener();
        initImageWatcher();

        AppMethodBeat.o(47857);
    }

    private void initScrollListener() {

        AppMethodBeat.i(47859);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                AppMethodBeat.i(47823);
                super.onScrollStateChanged(recyclerView, newState);
                // With auto-play off, scroll events change nothing; scrollState stays at its last
                // value and no video starts.
                if (!Config.isAutoPlay()) {
                    AppMethodBeat.o(47823);
                    return;
                }

                // The state is stored before the check, so checkScrollIdle sees the new state. The
                // calculator runs only when scrolling has fully stopped and there is data.
                scrollState = newState;
                if (checkScrollIdle() && !userMomentsViewModel.funInfoList.isEmpty()) {
                    triggerVisibilityCheck();
                }
                AppMethodBeat.o(47823);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                AppMethodBeat.i(47824);
                super.onScrolled(recyclerView, dx, dy);
                if (!Config.isAutoPlay()) {
                    AppMethodBeat.o(47824);
                    return;
                }

                // Only a large step within a single scroll callback stops playback. A 150-pixel
                // jump stops the video, while slow drags of 40 pixels per callback let it keep
                // playing until the next idle check.
                if (Math.abs(dy) > 100) {
                    videoManager.stopPlay();
                }
                AppMethodBeat.o(47824);
            }
        });
        AppMethodBeat.o(47859);
    }

    private boolean checkScrollIdle() {
        // SCROLL_STATE_IDLE is 0, the "stopped" value in the scrollState comment.
        return scrollState == RecyclerView.SCROLL_STATE_IDLE;
    }

    private void triggerVisibilityCheck() {
        AppMethodBeat.i(47861);

        // The calculator works over calculateItems for the first-to-last visible range. Each item
        // carries itemCallback, whose onActive binds and starts the video for the position it
        // receives.
        visibilityCalculator.onScrollStateIdle(itemPositionGetter, layoutManager.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition());

        AppMethodBeat.o(47861);
    }

    private void initVideoManager() {
        AppMethodBeat.i(47862);
        // Needs the layoutManager and recyclerView set up in initRecyclerView, which is why
        // initData calls this second.
        itemPositionGetter = new RecyclerViewItemPositionGetter(layoutManager, recyclerView);

        // videoManager stays null when getActivity() returns null.
        if (getActivity() != null) {
            videoManager = new XxqVideoManager(getActivity());
            // Sets up the shared player for inline auto-play: starting seek, no loading indicator,
            // no looping, countdown mode and muted sound.
            videoManager.seekTo(2);
            videoManager.setLoading(false);
            videoManager.setLooping(false);
            videoManager.setCountdownMode(true);
            videoManager.mute();
        }
        AppMethodBeat.o(47862);
    }

    private void initAudioPlayer() {
        AppMethodBeat.i(47863);
        // The listener is built once here. It reads playingPosition and funInfo at callback time,
        // so it follows whichever row started the audio.
        audioPlayerManager = new AudioPlayerManager(new AudioPlayerManager.OnAudioProgressListener() {
            @Override
            public void onProgress(float currentPosition, int voiceTimeLength) {
                AppMethodBeat.i(47828);
                // Progress arriving after loadData(true) or onActivityResult reset playingPosition
                // to -1 is dropped, so stale progress is not painted on a row.
                if (playingPosition == -1) {
                    AppMethodBeat.o(47828);
                    return;
                }

                // The float position is rounded to an int for the adapter; 3.6 becomes 4.
                adapter.updateVoiceProgress(playingPosition, Math.round(currentPosition), voiceTimeLength);

                AppMethodBeat.o(47828);
            }

            @Override
            public void onReset() {
                AppMethodBeat.i(47830);
                // When playback resets, one browse is counted and the current funInfo is recorded.
                // The voice tap set funInfo to the row it played.
                MomentsBrowseManager manager = MomentsBrowseManager.INSTANCE;

                manager.addBrowseCount(1);

                if (funInfo != null) {
                    manager.recordBrowse(funInfo.getFunId());
                }
                AppMethodBeat.o(47830);
            }
        });

        AppMethodBeat.o(47863);
    }

    private void observeData() {
        AppMethodBeat.i(47864);

        // Each observer is tied to this fragment's lifecycle, so results are delivered only while
        // it is active.
        momentViewModel.getAttentionState().observe(this, this::onFollowResult);
        funDetailViewModel.getCreateResult().observe(this, this::onCommentCreated);
        userMomentsViewModel.getRefreshResult().observe(this, this::onMomentsLoaded);
        AppMethodBeat.o(47864);
    }

    private void onFollowResult(Boolean aBoolean) {
        AppMethodBeat.i(47903);
        // A null or false follow result leaves the header unchanged. Only true shows the snackbar
        // and hides the follow button.
        if (aBoolean == null) {
            AppMethodBeat.o(47903);
            return;
        }

        if (aBoolean) {
            SnackBarUtil.showNormal(getString(R.string.basemoments_follow_success_text));
            setFollowed(true);
        }
        AppMethodBeat.o(47903);
    }

    private void onCommentCreated(CreateMomentResult result) {
        AppMethodBeat.i(47902);
        // Only a successful comment creation continues; null or failed results are dropped.
        if (result == null || !result.getSuccess()) {
            AppMethodBeat.o(47902);
            return;
        }

        if (funInfo != null) {
            // The count rises by one locally instead of being reloaded; 4 becomes 5. The row and
            // the open gallery panel are both redrawn.
            int currentCount = funInfo.getCommentCount();
            funInfo.setCommentCount(currentCount + 1);
            adapter.updateItemActions(currentPosition, funInfo);
            previewProxy.updateFunInfo(funInfo);
        }

        AppMethodBeat.o(47902);
    }

    private void onMomentsLoaded(Boolean success) {
        AppMethodBeat.i(47901);

        // Both spinners stop first, whatever the outcome, so a null result cannot leave the
        // refresh layout stuck loading.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();

        if (success == null) {
            AppMethodBeat.o(47901);
            return;
        }

        // Tells other tabs whether this list is empty, with true for empty, on every non-null
        // result, including a failed one.
        if (userMomentsViewModel.funInfoList == null || userMomentsViewModel.funInfoList.size() <= 0) {
            EventBus.getDefault().post(new ChangeUcTabEvent(true));
        } else {
            EventBus.getDefault().post(new ChangeUcTabEvent(false));
        }

        if (success) {
            // The empty view is enabled only after a successful load finds no items; initEmptyView
            // keeps it off until then.
            adapter.setUseEmpty(userMomentsViewModel.funInfoList.isEmpty());

            bindUserInfo(userMomentsViewModel.userInfo);
        }

        // Load-more stays possible only while hasMore is true. When it is false, updateEmptyFooter
        // may add the no-more footer.
        refreshLayout.setEnableLoadMore(userMomentsViewModel.hasMore);
        updateEmptyFooter(!userMomentsViewModel.hasMore);
        // The calculator items are rebuilt before the list is redrawn, so their count matches the
        // new data and header.
        fillCalculateItems();
        adapter.notifyDataSetChanged();

        if (success) {
            // A failed load does not start a visibility check.
            scheduleVisibilityCheck();
        }
        AppMethodBeat.o(47901);
    }

    private void updateEmptyFooter(boolean isEmpty) {
        AppMethodBeat.i(47866);
        // The footer is added only when no more data remains, the list is not empty, and
        // adapter.getFooterLayoutCount() returns 0.
        if (isEmpty && !userMomentsViewModel.funInfoList.isEmpty() && adapter.getFooterLayoutCount() == 0) {
            if (getActivity() != null) {
                // Needs an attached activity to build the footer view; otherwise no footer is
                // added this time.
                adapter.addFooterView(new NoMoreBottomView(getActivity(), null));
            }
        }
        AppMethodBeat.o(47866);
    }

    /**
     * Rebuilds one calculator entry per adapter row, and each entry gets the same itemCallback.
     * With 10 moments and one header, the loop makes 10 + 1 + 1 = 12 entries.
     */
    public void fillCalculateItems() {
        AppMethodBeat.i(47867);
        // A null list leaves the previous entries in place.
        if (userMomentsViewModel.funInfoList == null) {
            AppMethodBeat.o(47867);
            return;
        }

        calculateItems.clear();
        int dataSize = userMomentsViewModel.funInfoList.size();
        //数据数量 + 头部数量 + 1
        for (int i = 0; i < dataSize + adapter.getHeaderLayoutCount() + 1; i++) {
            VideoCalculateItem item = new VideoCalculateItem();
            item.setmItemCallback(itemCallback);
            calculateItems.add(item);
        }
        AppMethodBeat.o(47867);
    }

    private void scheduleVisibilityCheck() {
        AppMethodBeat.i(47869);
        if (!userMomentsViewModel.funInfoList.isEmpty()) {
            // Posting to the RecyclerView runs the check later, 200 ms on, after the current call
            // has returned and the list has had time to lay out the new data. An empty list
            // schedules nothing.
            recyclerView.postDelayed(this::triggerVisibilityCheck, 200);
        }
        AppMethodBeat.o(47869);
    }

    private void initRecyclerView() {
        AppMethodBeat.i(47870);
        layoutManager = new LinearLayoutManager(requireContext());
        recyclerView.setLayoutManager(layoutManager);

        // The adapter is given the view model's list, this fragment, a pixel size taken from
        // qb_px_84 and the fragment type.
        adapter = new MomentsListAdapter(userMomentsViewModel.funInfoList, this, ResourceUtils.getDimensionPixelSize(R.dimen.qb_px_84), fragmentType);

        // The header appears only for someone else's page of type "user_moments_type", so
        // getHeaderLayoutCount() is either 0 or 1 here.
        if (!UserManager.isMe(uid) && fragmentType.equals("user_moments_type")) {
            View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.moments_fun_header_layout, null);
            bindHeaderViews(headerView);
            adapter.addHeaderView(headerView);
        }

        adapter.bindToRecyclerView(recyclerView);
        // Each exposure event is sent to trackItemExposure with the adapter position and item.
        adapter.setExposeListener((position, item) -> trackItemExposure(position, item));
        adapter.setOnItemChildClickListener(itemChildClickListener);
        adapter.setOnItemClickListener(itemClickListener);
        // Keeps the header and footer shown alongside the empty view, so another user's header
        // stays visible on an empty list.
        adapter.setHeaderFooterEmpty(true, true);

        // A pull starts a fresh load, and load-more asks for the next page; both go through
        // loadData.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                AppMethodBeat.i(47834);
                loadData(true);
                AppMethodBeat.o(47834);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                AppMethodBeat.i(47836);
                loadData(false);
                AppMethodBeat.o(47836);
            }
        });

        // user_moments_type starts loading through refreshLayout.autoRefresh(); every other type calls
        // loadData(true) directly.
        if (fragmentType.equals("user_moments_type")) {
            refreshLayout.autoRefresh();
        } else {
            loadData(true);
        }

        // Runs after loading has started. initEmptyView turns the empty view off, and
        // onMomentsLoaded decides later whether to turn it on.
        initEmptyView();
        AppMethodBeat.o(47870);
    }

    private static void trackItemExposure(int position, Object item) {
        AppMethodBeat.i(47900);
        // Items that are not FunInfo, such as other row kinds, are not tracked.
        if (item instanceof FunInfo) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("tabType", "4");
            FunInfo info = (FunInfo) item;
            map.put("dynamic_id", info.getFunId());

            // Each value is turned into a string; status is "1" when the item is live, otherwise
            // "0".
            map.put("type", info.getItemType() + "");
            map.put("status", info.isLiving() ? "1" : "0");
            map.put("topic_id", info.getTopicId() + "");
            map.put("position", position + "");

            YppTracker.trackClickWithParams("ElementId-A99DE447", "PageId-D4GGG939", map);
        }
        AppMethodBeat.o(47900);
    }

    /**
     * RecyclerView item点击
     */
    private BaseQuickAdapter.OnItemClickListener itemClickListener = (adapter, view, position) -> onItemClick(adapter, view, position);

    /**
     * 绑定用户信息布局
     */
    private void bindHeaderViews(View headerView) {

        AppMethodBeat.i(47871);
        // Header fields are looked up from the inflated header; they stay null whenever no header
        // was added.
        avatarView = headerView.findViewById(R.id.ivAvatar);
        usernameView = headerView.findViewById(R.id.tvUsername);
        followButton = headerView.findViewById(R.id.ivBtnFollow);
        levelView = headerView.findViewById(R.id.ivLevel);
        medalView = headerView.findViewById(R.id.ivMedal);

        // Following from the header targets the page's uid. onFollowResult then hides the button
        // if the call succeeds.
        followButton.setOnClickListener(this::onFollowClick);

        AppMethodBeat.o(47871);
    }

    private void onFollowClick(View view) {
        AppMethodBeat.i(47899);
        // Uses the current uid, which bindUserInfo may have replaced with the server's value.
        momentViewModel.followUser(uid);
        AppMethodBeat.o(47899);
    }

    private void openFunDetail(BaseQuickAdapter adapter, int position) {
        AppMethodBeat.i(47872);
        // Remembered so onActivityResult can find the row to update or remove when the detail
        // screen returns.
        pendingPosition = position;
        // The local funInfo is a separate variable from the field, so opening the detail leaves
        // the field and currentPosition unchanged.
        FunInfo funInfo = (FunInfo) adapter.getData().get(position);
        Bundle bundle = new Bundle();
        bundle.putSerializable("FUN_INFO", funInfo);

        // Request code 1002 must equal the one onActivityResult checks, or the returned item is
        // ignored.
        FragmentResultRouter.Companion.build(this, "/moments/funDetail").withBundle(bundle).navigationForResult(1002);

        // The click is tracked with the same parameter set used for exposure.
        if (funInfo != null) {
            Map<String, String> properties = new HashMap<String, String>();
            properties.put("tabType", "4");
            properties.put("dynamic_id", funInfo.getFunId());
            properties.put("type", funInfo.getItemType() + "");
            properties.put("status", funInfo.isLiving() ? "1" : "0");
            properties.put("topic_id", funInfo.getTopicId() + "");
            properties.put("position", position + "");

            YppTracker.trackClickWithParams("ElementId-FBC4G74C", "PageId-D4GGG939", properties);
        }
        AppMethodBeat.o(47872);
    }

    /**
     * 停止上一条语音播放
     */
    private void stopPlayingVoice() {
        AppMethodBeat.i(47873);
        if (playingPosition == -1) {
            AppMethodBeat.o(47873);
            return;
        }

        // Looks up the playing row to get its clip duration. stopPreAudio receives that duration;
        // nothing happens when the row has no voice or no player exists.
        FunInfo playingFun = userMomentsViewModel.funInfoList.get(playingPosition);
        FunInfo.VoiceInfo voiceInfo = playingFun.getVoiceResponse();
        if (voiceInfo != null && audioPlayerManager != null) {
            audioPlayerManager.stopPreAudio((int) voiceInfo.getDuration());
        }

        AppMethodBeat.o(47873);
    }

    /**
     * 空页面显示
     */
    private void initEmptyView() {
        AppMethodBeat.i(47875);
        // The text depends on whether uid is the logged-in user: one message for the owner's own
        // page, another for anyone else's.
        View view = LayoutInflater.from(getActivity()).inflate((R.layout.moments_empty_user_fun), null);
        TextView emptyView = view.findViewById(R.id.tvEmptyUserFun);
        if (UserManager.isMe(uid)) {
            emptyView.setText("发布你的第一条动态，让更多人了解你吧");
        } else {
            emptyView.setText("ta暂未发布动态");
        }
        adapter.setEmptyView(view);
        // Starts hidden so the empty message does not flash before the first result arrives.
        adapter.setUseEmpty(false);
        AppMethodBeat.o(47875);
    }

    private void loadData(boolean isFromScratch) {
        AppMethodBeat.i(47876);

        // Only a fresh load stops the voice and clears playingPosition, since the rows it pointed
        // at are about to be replaced. Paging keeps the voice playing.
        if (isFromScratch) {
            if (audioPlayerManager != null) {
                audioPlayerManager.stopAudio();
            }
            playingPosition = -1;
        }

        // Video stops for both fresh and paged loads.
        if (videoManager != null) {
            videoManager.stopPlay();
        }

        // The result comes back through getRefreshResult, handled by onMomentsLoaded.
        userMomentsViewModel.loadMoments(uid, isFromScratch);

        AppMethodBeat.o(47876);
    }

    private void bindUserInfo(UserInfo userInfo) {
        AppMethodBeat.i(47877);

        // Uses the same condition as the header creation in initRecyclerView, so the header view
        // fields are non-null inside this block.
        if (userInfo != null && !UserManager.isMe(uid) && fragmentType.equals("user_moments_type")) {
            // From here on the page's uid is the one the server returned. Following and later isMe
            // checks use it.
            uid = userInfo.getUid();
            String avatarUrl = userInfo.getAvatar();
            avatarView.setShapeMode(1).load(avatarUrl);
            avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            usernameView.setText(userInfo.getUsername());

            // The button is hidden when the user is already followed or the returned uid is the
            // logged-in user.
            boolean followed = userInfo.isFollow() || UserManager.isMe(userInfo.getUid());
            setFollowed(followed);

            // Level and medal icons are shown only when their URLs are non-empty; otherwise they
            // are removed from layout with GONE.
            if (!TextUtils.isEmpty(userInfo.getLevelIcon())) {
                levelView.setVisibility(View.VISIBLE);
                levelView.load(userInfo.getLevelIcon());
            } else {
                levelView.setVisibility(View.GONE);
            }

            String medal = userInfo.getMedal();
            if (!TextUtils.isEmpty(medal)) {
                medalView.setVisibility(View.VISIBLE);
                medalView.load(medal);
            } else {
                medalView.setVisibility(View.GONE);
            }

        }

        AppMethodBeat.o(47877);
    }

    /**
     * 控制关注按钮隐藏显示
     *
     * @param followed 已关注时隐藏关注按钮
     */
    public void setFollowed(boolean followed) {
        AppMethodBeat.i(47878);
        // True hides the follow button; false shows it again.
        followButton.setVisibility(followed ? View.GONE : View.VISIBLE);
        AppMethodBeat.o(47878);
    }

    /**
     * RecyclerView item子view点击
     */
    private BaseQuickAdapter.OnItemChildClickListener itemChildClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            AppMethodBeat.i(47814);
            // The position and item are stored before dispatch, so later callbacks such as login
            // success, reward success and comment count all act on this row.
            currentPosition = position;
            funInfo = userMomentsViewModel.funInfoList.get(position);
            int vId = view.getId();
            if (vId == R.id.ifReward) {
                onRewardClick();
            } else if (vId == R.id.ifComment) {
                // The comment dialog opens only once login succeeds. onAttachFragment then
                // attaches the count listener to it.
                LoginManager.checkLogin(new LoginManager.SimpleLoginListener() {
                    @Override
                    public void onLoginSuccess() {
                        AppMethodBeat.i(47805);
                        super.onLoginSuccess();
                        CommentContentDialogFragement
                                .newInstance(funInfo.getFunId(), funInfo.getUid())
                                .showDialog(getChildFragmentManager());
                        AppMethodBeat.o(47805);
                    }
                });
            } else if (vId == R.id.ifLike) {
                // The like request is sent only when handleLike returns true. It passes isHasLike
                // as it stands after handleLike has run.
                if (BottomViewUtils.handleLike(funInfo, view)) {
                    momentViewModel.likeMoment(funInfo, funInfo.isHasLike());
                }
            } else if (vId == R.id.ivFollow) {
                momentViewModel.followUser(funInfo.getUid());
            } else if (vId == R.id.video_container || vId == R.id.btn_play) {
                //视频播放
                if (funInfo == null || TextUtils.isEmpty(funInfo.getVideo())) {
                    AppMethodBeat.o(47814);
                    return;
                }

                // The first lambda starts the player screen; the second returns null and does
                // nothing.
                FloatWindowManager.INSTANCE.checkFloatWindow("", () -> {
                    AppMethodBeat.i(47816);
                    // Request code 10001 is matched in the filter below together with RESULT_OK,
                    // so other results never reach onNext.
                    ActivityResultUtil.with(UserMomentsListFragment.this)
                            .startForResult(VideoPlayActivity.createIntent(getActivity(), funInfo, position, false), 10001)
                            .filter(activityResultInfo -> {
                                AppMethodBeat.i(47817);
                                boolean matched = activityResultInfo.getRequestCode() == 10001
                                        && activityResultInfo.getResultCode() == Activity.RESULT_OK;
                                AppMethodBeat.o(47817);
                                return matched;
                            })
                            .subscribe(new SimpleObserver() {
                                @Override
                                public void onNext(Object o) {
                                    AppMethodBeat.i(47808);
                                    super.onNext(o);
                                    Intent intent = ((ActivityResultInfo) o).getData();
                                    if (intent != null) {
                                        FunInfo playFunInfo = (FunInfo) intent.getSerializableExtra("KEY_FUNINFO");
                                        // A result missing the position, which reads -1, or the
                                        // item is skipped. Otherwise the row's counts are copied
                                        // from the returned item.
                                        int position = intent.getIntExtra("KEY_POSITION", -1);
                                        if (position == -1 || playFunInfo == null) {
                                            AppMethodBeat.o(47808);
                                            return;
                                        }
                                        refreshFunInfo(position, playFunInfo);
                                    }
                                    AppMethodBeat.o(47808);
                                }
                            });

                    AppMethodBeat.o(47816);
                    return null;
                }, () -> null);
            } else if (vId == R.id.etvDesc) {
                // Tapping the description opens the same detail screen as a row click.
                openFunDetail(adapter, position);
            } else if (vId == R.id.tvTopicContent) {
                // The topic id is passed as a long to the topic list route.
                ARouter.getInstance().build("/moments/topicList")
                        .withLong("topicId", funInfo.getTopicId())
                        .navigation();
            } else if (vId == R.id.voiceView) {

                //播放语音
                if (playingPosition != position) {
                    stopPlayingVoice();
                }

                FunInfo.VoiceInfo voiceInfo;
                voiceInfo = funInfo.getVoiceResponse();
                if (voiceInfo == null) {
                    AppMethodBeat.o(47814);
                    return;
                }

                // Set before playback starts, so progress callbacks update this row.
                playingPosition = position;
                audioPlayerManager.playAudio(voiceInfo.getVoice(), (int) voiceInfo.getDuration());
            }
            AppMethodBeat.o(47814);
        }
    };

    /**
     * A row click opens the detail screen for that position.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        AppMethodBeat.i(47905);
        openFunDetail(adapter, position);
        AppMethodBeat.o(47905);
    }

    private void onRewardClick() {
        AppMethodBeat.i(47880);
        // A false result from checkLogin aborts; no panel appears until the user is logged in.
        if (!LoginManager.checkLogin(null)) {
            AppMethodBeat.o(47880);
            return;
        }

        showRewardPanel();
        AppMethodBeat.o(47880);
    }

    /**
     * 打赏
     */
    private void showRewardPanel() {
        AppMethodBeat.i(47882);

        // A new panel is built on every call for the current funInfo's user and item.
        GiftRewardPanel giftRewardPanel = GiftRewardPanel.Companion.newInstance(false, 1, funInfo.getUsername(), funInfo.getUid(), funInfo.getFunId());
        // The panel is shown and tracked only when giftRewardPanel.isAdded() returns false.
        if (!giftRewardPanel.isAdded()) {
            // Once a reward succeeds, onRewardSuccess bumps the count on the same row.
            giftRewardPanel.setRewardListener(this::onRewardSuccess);

            giftRewardPanel.showDialog(getChildFragmentManager());
            YppTracker.trackClick("ElementId-53494FBE", "PageId-265D929D");
        }

        AppMethodBeat.o(47882);
    }

    private void onRewardSuccess() {
        AppMethodBeat.i(47898);
        if (funInfo == null) {
            AppMethodBeat.o(47898);
            return;
        }

        // Raises the local reward count by one and redraws the row; 2 becomes 3.
        int currentCount = funInfo.getRewardCounts();
        funInfo.setRewardCounts(currentCount + 1);
        adapter.updateItemActions(currentPosition, funInfo);
        AppMethodBeat.o(47898);
    }

    /**
     * Called by the visibility calculator with an adapter position and that row's view; it runs
     * the inline playback for the chosen row.
     */
    private VideoCalculateItem.ItemCallback itemCallback = new VideoCalculateItem.ItemCallback() {
        @Override
        public void onActive(View view, int position) {
            AppMethodBeat.i(47801);

            final MomentsListAdapter adapter = UserMomentsListFragment.this.adapter;
            int headerCount = adapter.getHeaderLayoutCount();
            // The calculator position is shifted by adapter.getHeaderLayoutCount() before indexing funInfoList. With
            // position 3 and adapter.getHeaderLayoutCount() at 1, index is 2. Out-of-range indexes return before
            // anything stops, since items can be deleted.
            int index = position - headerCount;
            //fun有删除的可能
            if (index < 0 || index >= userMomentsViewModel.funInfoList.size()) {
                AppMethodBeat.o(47801);
                return;
            }
            videoManager.stopPlay();

            FunInfo funInfo = userMomentsViewModel.funInfoList.get(index);
            if (funInfo == null || view == null || TextUtils.isEmpty(funInfo.getVideo())) {
                AppMethodBeat.o(47801);
                return;
            }
            // The player attaches to the row's viewRoot container. Rows without it get no inline
            // playback.
            ViewGroup viewGroup = view.findViewById(R.id.viewRoot);
            if (videoManager != null && viewGroup != null) {
                videoManager.stopPlay();
                // The player is stopped and then rebound, so only one row plays at a time.
                videoManager.bindViews(viewGroup);
                videoManager.playUrl(funInfo.getVideo());
            }
            AppMethodBeat.o(47801);
        }
    };

    /**
     * 显示图集
     */
    private void initImageWatcher() {
        AppMethodBeat.i(47883);
        // The same panel is shown below the gallery and also receives its page changes.
        GalleryContentFloatView contentView = new GalleryContentFloatView(requireContext());
        previewProxy = new PreviewViewProxy(this);
        // Long-pressing a picture opens the save sheet through onPictureClick.
        imageWatcherHelper = ImageWatcherHelper.with(getActivity(), new GlideSimpleLoader())
                .setPlaceholder(R.drawable.img_loading)
                .setOnPictureLongPressListener(this::onPictureClick)
                .setOtherView((View) contentView)
                .addOnPageChangeListener((PreviewPageChangeListener) contentView)
                .setup()
                .addOnStateChangedListener(new ImageWatcher.OnStateChangedListener() {
                    @Override
                    public void onStateChanged(ImageWatcher imageWatcher, int position, String uri, int actionTag) {
                        AppMethodBeat.i(47841);
                        // Only STATE_ENTER_DISPLAYING counts as shown; any other state tag is
                        // treated as the gallery closing.
                        onPreviewStateChanged(actionTag == ImageWatcher.STATE_ENTER_DISPLAYING);
                        AppMethodBeat.o(47841);
                    }

                    @Override
                    public void onStateChangeUpdate(ImageWatcher imageWatcher, ImageView imageView, int position, String uri, float mBy, int mHeight) {

                    }
                });

        previewProxy.setPreviewInterface(new PreviewViewProxy.IPerviewViewInterface() {
            @Override
            public void onClose() {
                AppMethodBeat.i(47845);
                // Closing from the panel dismisses the whole gallery.
                imageWatcherHelper.dismiss();
                AppMethodBeat.o(47845);
            }

            @Override
            public void onPageSelected(int position) {

            }
        });

        AppMethodBeat.o(47883);
    }

    private void onPictureClick(ImageView view, String uri, int position) {
        AppMethodBeat.i(47896);
        // The long-pressed picture's URI becomes the image to save.
        showSaveImageSheet(uri);
        AppMethodBeat.o(47896);
    }

    /**
     * 显示保存图片弹窗
     */
    public void showSaveImageSheet(final String imageUrl) {
        AppMethodBeat.i(47884);
        LuxActionSheet.Builder builder = new LuxActionSheet.Builder();
        // The sheet has a single entry, so index 0 is the save action.
        builder.setItems(Arrays.asList(new ActionSheetModel(getString(R.string.basemoments_save_image_text))));
        builder.setListener(new ActionSheetListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onItemClick(int index) {
                AppMethodBeat.i(47848);
                // The sheet is dismissed before the download starts.
                if (actionSheet != null) {
                    actionSheet.dismiss();
                }

                if (index == 0) {
                    DownloadImage downloadImage = new DownloadImage();
                    downloadImage.download(getActivity(), imageUrl);
                }
                AppMethodBeat.o(47848);
            }
        });

        // Stored so the item listener can dismiss the same sheet.
        actionSheet = builder.show(getChildFragmentManager());
        AppMethodBeat.o(47884);
    }

    private void onPreviewStateChanged(boolean isVisible) {
        AppMethodBeat.i(47885);
        // Only closing matters. The row at currentPosition is redrawn from the panel's FunInfo,
        // and the view is recorded as a browse.
        if (!isVisible) {
            if (currentPosition == -1) {
                AppMethodBeat.o(47885);
                return;
            }

            FunInfo previewInfo = previewProxy.getFunInfo();
            adapter.updateItemActions(currentPosition, previewInfo);
            MomentsBrowseManager.INSTANCE.recordBrowse(previewInfo.getFunId());
        }

        AppMethodBeat.o(47885);
    }

    @Override
    public void onPicturePreview(ImageView imageView, int position, SparseArray<ImageView> imageViews, List<String> urls, List<String> sourceUrls) {
        AppMethodBeat.i(47886);
        // The preview position is shifted the same way as in onActive. With position 0 and
        // adapter.getHeaderLayoutCount() at 1, index is -1 and nothing opens.
        int index = position - adapter.getHeaderLayoutCount();
        View panelView = imageWatcherHelper.getOtherView();
        if (index == -1) {
            AppMethodBeat.o(47886);
            return;
        }

        if (previewProxy != null) {
            // The proxy's changed flag is cleared before a new item is bound to it.
            previewProxy.changed = false;
        }

        // The index is stored as the current row, so closing the gallery updates the same item.
        currentPosition = index;
        funInfo = (FunInfo) adapter.getData().get(index);

        if (funInfo == null) {
            AppMethodBeat.o(47886);
            return;
        }


        // The panel is bound only when the gallery's other view is a GalleryContentFloatView and
        // urls is non-null. It is told the total count, so three URLs give a count of 3.
        if (panelView instanceof GalleryContentFloatView) {
            if (previewProxy != null && urls != null) {
                GalleryContentFloatView galleryView = (GalleryContentFloatView) panelView;
                if (urls != null) {
                    galleryView.setTotalCount(urls.size());
                    previewProxy.bindGallery(galleryView, funInfo, urls);
                }
                previewProxy.setActive(true);
            }
        }

        // An OutOfMemoryError while opening the images shows a toast instead of crashing; the
        // browse count below is still added.
        try {
            imageWatcherHelper.show(imageView, imageViews, urls, sourceUrls);
        } catch (OutOfMemoryError ex) {
            LuxToast.show("图片尺寸过大");
        }

        MomentsBrowseManager.INSTANCE.addBrowseCount(1);

        AppMethodBeat.o(47886);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppMethodBeat.i(47887);
        super.onActivityResult(requestCode, resultCode, data);
        // The checks run in order: result code, request code 1002 from openFunDetail, then data.
        // Any failure leaves the list untouched.
        if (resultCode != Activity.RESULT_OK) {
            AppMethodBeat.o(47887);
            return;
        }
        if (requestCode != 1002) {
            AppMethodBeat.o(47887);
            return;
        }

        if (data == null) {
            AppMethodBeat.o(47887);
            return;
        }

        // The voice row is cleared because returning from detail may remove or change rows.
        playingPosition = -1;
        FunInfo newFunInfo = (FunInfo) data.getSerializableExtra("FUN_INFO");
        if (pendingPosition == -1 || newFunInfo == null) {
            AppMethodBeat.o(47887);
            return;
        }

        // A deleted item is removed at pendingPosition, then removeDeletedFun handles the list
        // becoming empty.
        if (newFunInfo.isFunDeleted()) {
            adapter.remove(pendingPosition);
            removeDeletedFun();
            AppMethodBeat.o(47887);
            return;
        }

        // Otherwise the row at pendingPosition takes the returned counts.
        refreshFunInfo(pendingPosition, newFunInfo);

        AppMethodBeat.o(47887);
    }

    private void removeDeletedFun() {
        AppMethodBeat.i(47888);
        // When the last item goes, the empty view is enabled. Notifying differs by whether
        // adapter.getFooterLayoutCount() is above 0.
        if (adapter.getData().isEmpty()) {
            // The empty view is switched on once the last item goes.
            adapter.setUseEmpty(true);
            if (adapter.getFooterLayoutCount() > 0) {
                adapter.removeAllFooterView();
            } else {
                adapter.notifyDataSetChanged();
            }
        }
        AppMethodBeat.o(47888);
    }

    private void refreshFunInfo(int index, FunInfo newFunInfo) {
        AppMethodBeat.i(47889);
        // Only the upper bound is checked. Index 5 on a five-item list returns without changes,
        // and callers filter out -1 before calling.
        List<FunInfo> funInfoList = adapter.getData();
        if (newFunInfo == null || ListUtils.isEmpty(funInfoList) || (index >= funInfoList.size())) {
            AppMethodBeat.o(47889);
            return;
        }

        // The existing object is updated in place, so every field other than the four counters
        // stays as it was.
        FunInfo oldFunInfo = funInfoList.get(index);

        //评论数量
        oldFunInfo.setCommentCount(newFunInfo.getCommentCount());
        //赏金数量
        oldFunInfo.setRewardCounts(newFunInfo.getRewardCounts());
        //点赞数量
        oldFunInfo.setLikes(newFunInfo.getLikes());
        //是否点赞
        oldFunInfo.setHasLike(newFunInfo.isHasLike());

        // The whole list is redrawn, not only the changed row.
        adapter.notifyDataSetChanged();

        AppMethodBeat.o(47889);
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        AppMethodBeat.i(47891);
        super.onAttachFragment(fragment);

        // Any comment dialog attached as a child gets the count listener, including the one opened
        // from the row's comment icon.
        if (fragment instanceof CommentContentDialogFragement) {
            CommentContentDialogFragement commentFragment = (CommentContentDialogFragement) fragment;
            commentFragment.setOnCommentCountListener(commentCountListener);
        }

        AppMethodBeat.o(47891);
    }

    private OnCommentCountListener commentCountListener = new OnCommentCountListener() {
        @Override
        public void onCommentCountChanged(int count) {
            AppMethodBeat.i(47820);
            if (funInfo != null) {
                // The count is set to the reported value rather than incremented, then the row and
                // the gallery panel are redrawn.
                funInfo.setCommentCount(count);
                adapter.updateItemActions(currentPosition, funInfo);
                previewProxy.updateFunInfo(funInfo);
            }
            AppMethodBeat.o(47820);
        }
    };

    @Override
    public void onStop() {
        AppMethodBeat.i(47893);
        super.onStop();

        // Stopping the video and the voice when the fragment is no longer visible keeps both from
        // playing in the background.
        if (videoManager != null) {
            videoManager.stopPlay();
        }
        //停止语音播放
        stopPlayingVoice();
        AppMethodBeat.o(47893);
    }

    @Override
    public void onPause() {
        AppMethodBeat.i(47895);
        super.onPause();

        if (videoManager != null) {
            // Pause releases the video and audio players built in initData.
            videoManager.release();
        }

        if (audioPlayerManager != null) {
            //释放语音资源
            audioPlayerManager.release();
        }

        // previewProxy is assigned in initImageWatcher, so this needs initData to have run.
        previewProxy.release();
        AppMethodBeat.o(47895);
    }
}
