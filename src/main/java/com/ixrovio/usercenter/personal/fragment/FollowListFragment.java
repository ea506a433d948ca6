/*
 * Shows a paged list of the users followed by the user whose uid arrives in the arguments, using
 * an activity-scoped FollowViewModel and a FollowListAdapter over the base class's list. initData
 * sets that uid as the view model's keyword, observes follow results and network status, prepares
 * the empty and error views, and loads the first page. Each row handler checks the position
 * against the list size before reading it. Tapping a row does nothing for the logged-in user's own
 * entry, opens the live room scheme when the user is live, and otherwise opens the detail page.
 * The follow button follows at once or confirms before unfollowing.
 */
package com.ixrovio.usercenter.personal.fragment;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.lux.widget.empty.NoMoreBottomView;
import com.ixrovio.usercenter.R;
import com.ixrovio.usercenter.data.response.FollowInfo;
import com.ixrovio.usercenter.data.response.FollowPageResult;
import com.ixrovio.usercenter.personal.adapter.FollowListAdapter;
import com.ixrovio.usercenter.personal.viewmodel.FollowViewModel;
import com.ixrovio.userinfo.provider.UserManager;
import com.elralix.ui.recycleview.BaseQuickAdapter;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.lux.widget.dialog.LuxAlertDialog;
import com.velvatra.lux.widget.toast.LuxToast;
import com.velvatra.paginglist.fragment.BasePageResultFragment;
import com.velvatra.paginglist.viewmodel.BasePageResultViewModel;
import com.velvatra.paradigm.dataview.DefaultLoadingView;

import java.util.Objects;

public class FollowListFragment extends BasePageResultFragment<FollowPageResult, FollowInfo> {

    /**
     * The bundle must contain "uid", because initData reads it from getArguments without a null
     * check.
     */
    public static FollowListFragment newInstance(Bundle bundle) {
        // A supported PatchDispatcher result replaces the new instance. Under class number 708,
        // the same check with a per-method index opens every method below except isRefreshEnabled.
        PatchResult result = PatchDispatcher.dispatch(new Object[]{bundle}, null, true, 708, 0);
        if (result.isSupported) {
            return (FollowListFragment) result.result;
        }
        AppMethodBeat.i(47723);
        FollowListFragment mFragment = new FollowListFragment();
        mFragment.setArguments(bundle);
        AppMethodBeat.o(47723);
        return mFragment;
    }

    /**
     * Assigned only by createViewModel from the activity's ViewModelStore, so it is shared with
     * other fragments of that activity that ask for FollowViewModel.
     */
    private FollowViewModel viewModel;

    /**
     * Created once in createAdapter; onLoadChanged redraws it in place.
     */
    private FollowListAdapter adapter;

    @Override
    public boolean isRefreshEnabled() {
        return false;
    }

    @Override
    public void initData() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 708, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(47725);
        // The next line dereferences viewModel, which only createViewModel assigns, so that method
        // must already have run.
        super.initData();
        // Setting the keyword before loadData makes the first request carry this uid.
        viewModel.getKeyword().setValue(getArguments().getString("uid"));
        // With the fragment as lifecycle owner, delivery stops when its lifecycle ends.
        viewModel.getFollowResult().observe(this, this::onLoadChanged);
        finishLoading();
        // retry passes the same false flag, so a retry repeats this load.
        getViewModel().loadData(false);
        AppMethodBeat.o(47725);
    }

    /**
     * The Boolean is not read: every emission triggers a full notifyDataSetChanged.
     */
    private void onLoadChanged(Boolean aBoolean) {
        if (PatchDispatcher.dispatch(new Object[]{aBoolean}, this, false, 708, 11).isSupported) {
            return;
        }
        AppMethodBeat.i(47755);
        adapter.notifyDataSetChanged();
        AppMethodBeat.o(47755);
    }

    /**
     * Installs the network-status observer, an error view whose retry calls retry, the empty text
     * and image, the load-more indicator, and a NoMoreBottomView for setEmptyView2.
     */
    private void finishLoading() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 708, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(47727);
        // A static method reference, so the LiveData observer does not keep the fragment.
        getViewModel().getNetStatus().observe(this, FollowListFragment::onNetStatusChanged);
        DefaultLoadingView loadingView = new DefaultLoadingView(getContext());
        // Only the error view of this DefaultLoadingView is kept, and its retry handler points
        // back at this fragment.
        loadingView.setRetryHandler(this::retry);
        getStatusView().setErrorView(loadingView.getErrorView());
        getStatusView().setEmptyText("还没有关注好友，快去关注一波");
        getStatusView().setEmptyImageResource(R.drawable.uc_icon_no_data_no_body);
        setLoadMoreStatus(R.drawable.pulltorefresh3);
        // Skipped while the fragment is detached and getContext returns null.
        if (getContext() != null) {
            setEmptyView2(new NoMoreBottomView(getContext(), null));
        }
        AppMethodBeat.o(47727);
    }

    /**
     * Static since it only toasts; null is ignored, and statuses other than 2 do nothing.
     */
    private static void onNetStatusChanged(Integer status) {
        if (PatchDispatcher.dispatch(new Object[]{status}, null, true, 708, 10).isSupported) {
            return;
        }
        AppMethodBeat.i(47752);
        if (status == null) {
            AppMethodBeat.o(47752);
            return;
        }
        // 2: network disconnected
        if (status.intValue() == 2) {
            LuxToast.show("网络已断开");
        }
        AppMethodBeat.o(47752);
    }

    private void retry() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 708, 9).isSupported) {
            return;
        }
        AppMethodBeat.i(47749);
        // Same false flag as the first load in initData.
        getViewModel().loadData(false);
        AppMethodBeat.o(47749);
    }

    @Override
    public BasePageResultViewModel createViewModel() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 708, 3);
        if (result.isSupported) {
            return (BasePageResultViewModel) result.result;
        }
        AppMethodBeat.i(47729);
        if (viewModel == null) {
            // Activity scope keeps the view model across configuration changes and shares it with
            // sibling fragments.
            viewModel = new ViewModelProvider(Objects.requireNonNull((ViewModelStoreOwner) getActivity())).get(FollowViewModel.class);
        }
        FollowViewModel followViewModel = viewModel;
        AppMethodBeat.o(47729);
        return followViewModel;
    }

    @Override
    public BaseQuickAdapter createAdapter() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 708, 4);
        if (result.isSupported) {
            return (BaseQuickAdapter) result.result;
        }
        AppMethodBeat.i(47732);
        if (adapter == null) {
            adapter = new FollowListAdapter(getList());
            adapter.setOnItemClickListener((BaseQuickAdapter.OnItemClickListener) this::onItemClick);
            adapter.setOnItemChildClickListener((BaseQuickAdapter.OnItemChildClickListener) this::onItemChildClick);
        }
        FollowListAdapter followListAdapter = adapter;
        AppMethodBeat.o(47732);
        return followListAdapter;
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (PatchDispatcher.dispatch(new Object[]{adapter, view, new Integer(position)}, this, false, 708, 8).isSupported) {
            return;
        }
        AppMethodBeat.i(47746);
        // Drops taps on positions that are out of range: with 5 rows, position 5 gives size 5 <= 5
        // and the tap returns early.
        if (getList() == null || getList().size() <= position) {
            AppMethodBeat.o(47746);
            return;
        }
        FollowInfo user = (FollowInfo) getList().get(position);
        // Tapping the logged-in user's own entry does nothing; getUid is the receiver of equals,
        // so a null uid on the row just compares unequal.
        if (UserManager.getUid().equals(user.uid)) {
            AppMethodBeat.o(47746);
            return;
        }
        // liveInfo must be non-null whenever isLiving is true. A null or empty scheme makes the
        // tap do nothing, without falling back to the detail page.
        if (user.isLiving) {
            String scheme = user.liveInfo.getScheme();
            if (!TextUtils.isEmpty(scheme)) {
                ARouter.getInstance()
                        .build(Uri.parse(scheme))
                        .navigation();
            }
        } else {
            // A user who is not live opens the personal detail page for that uid.
            ARouter.getInstance()
                    .build("/userCenter/personal/detail")
                    .withString("uid", user.uid)
                    .navigation();
        }
        AppMethodBeat.o(47746);
    }

    /**
     * Acts only on tvFollowState taps at valid positions with a non-null entry. A followed user is
     * unfollowed after confirmation, and an unfollowed user is followed immediately, with the
     * position passed along with the uid.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (PatchDispatcher.dispatch(new Object[]{adapter, view, new Integer(position)}, this, false, 708, 5).isSupported) {
            return;
        }
        AppMethodBeat.i(47737);
        // The view id and the bounds are both checked before the list is read, using the same size
        // rule as onItemClick.
        if (view.getId() != R.id.tvFollowState || getList() == null || getList().size() <= position) {
            AppMethodBeat.o(47737);
            return;
        }
        FollowInfo user = (FollowInfo) getList().get(position);
        if (user == null) {
            AppMethodBeat.o(47737);
            return;
        }

        // The negative button only dismisses, and the positive button calls unfollowUser with the
        // captured position and user.
        if (user.isFollow) {
            new LuxAlertDialog.Builder(Objects.requireNonNull(getContext()))
                    .setMessage("确定要取消关注该用户吗?")
                    .setNegativeButton("再想想", FollowListFragment::dismissDialog)
                    .setPositiveButton("确定", (dialog, which) -> unfollowUser(position, user, dialog, which))
                    .show();
        } else {
            viewModel.followUser(position, user.uid);
        }
        AppMethodBeat.o(47737);
    }

    /**
     * Static so that the negative button's listener keeps no reference to the fragment.
     */
    private static void dismissDialog(DialogInterface dialog, int which) {
        if (PatchDispatcher.dispatch(new Object[]{dialog, new Integer(which)}, null, true, 708, 7).isSupported) {
            return;
        }
        AppMethodBeat.i(47743);
        dialog.dismiss();
        AppMethodBeat.o(47743);
    }

    /**
     * dialog1 and which1 are unused; they only match the listener signature, and the request needs
     * just the position and uid.
     */
    private void unfollowUser(int position, FollowInfo user, DialogInterface dialog1, int which1) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(position), user, dialog1, new Integer(which1)}, this, false, 708, 6).isSupported) {
            return;
        }
        AppMethodBeat.i(47740);
        viewModel.unfollowUser(position, user.uid);
        AppMethodBeat.o(47740);
    }
}
