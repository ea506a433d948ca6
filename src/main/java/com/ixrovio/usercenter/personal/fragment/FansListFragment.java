/*
 * Shows a paged list of the fans of the user whose uid arrives in the arguments. It is built on
 * BasePageResultFragment, with an activity-scoped FansViewModel and a FansListAdapter over the
 * base class's list. initData passes that uid to the view model as its keyword, observes follow
 * results and network status, sets up the empty and error views, and requests the first page.
 * Tapping a row opens that fan's detail page. Tapping the follow-state button follows the fan at
 * once or, if the fan is already followed, asks for confirmation before unfollowing, and every
 * follow result redraws the whole list.
 */
package com.ixrovio.usercenter.personal.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.lux.widget.empty.NoMoreBottomView;
import com.ixrovio.usercenter.R;
import com.ixrovio.usercenter.data.response.FansInfo;
import com.ixrovio.usercenter.data.response.FansPageResult;
import com.ixrovio.usercenter.personal.adapter.FansListAdapter;
import com.ixrovio.usercenter.personal.viewmodel.FansViewModel;
import com.elralix.ui.recycleview.BaseQuickAdapter;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.lux.widget.dialog.LuxAlertDialog;
import com.velvatra.lux.widget.toast.LuxToast;
import com.velvatra.paginglist.fragment.BasePageResultFragment;
import com.velvatra.paginglist.viewmodel.BasePageResultViewModel;
import com.velvatra.paradigm.dataview.DefaultLoadingView;

import java.util.Objects;

public class FansListFragment extends BasePageResultFragment<FansPageResult, FansInfo> {

    /**
     * The bundle must carry "uid", because initData reads it from the arguments without a null
     * check, so a fragment created without arguments fails there.
     */
    public static FansListFragment newInstance(Bundle bundle) {
        // A supported PatchDispatcher result replaces the new instance. The same check, under
        // class number 707 and each method's own index, opens every method below except
        // isRefreshEnabled.
        PatchResult result = PatchDispatcher.dispatch(new Object[]{bundle}, null, true, 707, 0);
        if (result.isSupported) {
            return (FansListFragment) result.result;
        }
        AppMethodBeat.i(47695);
        FansListFragment mFragment = new FansListFragment();
        mFragment.setArguments(bundle);
        AppMethodBeat.o(47695);
        return mFragment;
    }

    /**
     * Assigned only in createViewModel and taken from the activity's ViewModelStore, so any other
     * fragment of that activity asking for FansViewModel gets this same instance.
     */
    private FansViewModel viewModel;

    /**
     * Built once by createAdapter and then reused; onLoadChanged refreshes it in place.
     */
    private FansListAdapter adapter;

    @Override
    public boolean isRefreshEnabled() {
        return false;
    }

    @Override
    public void initData() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 707, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(47697);
        // viewModel is assigned only by createViewModel, so that method must have run before this
        // point, or the next line throws a NullPointerException.
        super.initData();
        // The keyword is set before loadData so that the first request already carries this uid.
        viewModel.getKeyword().setValue(getArguments().getString("uid"));
        // Observed with the fragment as lifecycle owner, so callbacks stop once its lifecycle
        // ends.
        viewModel.getFollowResult().observe(this, this::onLoadChanged);
        finishLoading();
        // Uses the same false flag that retry passes, so a retry repeats exactly this first load.
        getViewModel().loadData(false);
        AppMethodBeat.o(47697);
    }

    /**
     * The Boolean value is ignored: any emission redraws every row through notifyDataSetChanged,
     * not just the row that changed.
     */
    private void onLoadChanged(Boolean aBoolean) {
        if (PatchDispatcher.dispatch(new Object[]{aBoolean}, this, false, 707, 11).isSupported) {
            return;
        }
        AppMethodBeat.i(47718);
        adapter.notifyDataSetChanged();
        AppMethodBeat.o(47718);
    }

    /**
     * Sets up the status views: the network-status toast, an error view with retry, the empty text
     * and image, the load-more indicator, and a NoMoreBottomView given to setEmptyView2.
     */
    private void finishLoading() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 707, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(47698);
        // A reference to a static handler, so this observer keeps no reference to the fragment.
        getViewModel().getNetStatus().observe(this, FansListFragment::onNetStatusChanged);
        DefaultLoadingView loadingView = new DefaultLoadingView(getContext());
        // Only the error view of this DefaultLoadingView is used, and its retry handler calls
        // retry on this fragment.
        loadingView.setRetryHandler(this::retry);
        getStatusView().setErrorView(loadingView.getErrorView());
        getStatusView().setEmptyText("粉丝正在赶来的路上");
        getStatusView().setEmptyImageResource(R.drawable.uc_icon_no_data_no_body);
        setLoadMoreStatus(R.drawable.pulltorefresh3);
        // getContext returns null while the fragment is detached, and in that case the bottom view
        // is skipped.
        if (getContext() != null) {
            setEmptyView2(new NoMoreBottomView(getContext(), null));
        }
        AppMethodBeat.o(47698);
    }

    /**
     * Static because it only shows a toast; a null status is ignored, and any value other than 2
     * shows nothing.
     */
    private static void onNetStatusChanged(Integer status) {
        if (PatchDispatcher.dispatch(new Object[]{status}, null, true, 707, 10).isSupported) {
            return;
        }
        AppMethodBeat.i(47716);
        if (status == null) {
            AppMethodBeat.o(47716);
            return;
        }
        // 2: network disconnected
        if (status.intValue() == 2) {
            LuxToast.show("网络已断开");
        }
        AppMethodBeat.o(47716);
    }

    private void retry() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 707, 9).isSupported) {
            return;
        }
        AppMethodBeat.i(47713);
        // Reloads with the same false flag as initData.
        getViewModel().loadData(false);
        AppMethodBeat.o(47713);
    }

    @Override
    public BasePageResultViewModel createViewModel() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 707, 3);
        if (result.isSupported) {
            return (BasePageResultViewModel) result.result;
        }
        AppMethodBeat.i(47700);
        if (viewModel == null) {
            // Scoping to the activity keeps the instance across configuration changes and shares
            // it with the other fragments of that activity.
            viewModel = new ViewModelProvider(Objects.requireNonNull((ViewModelStoreOwner) getActivity())).get(FansViewModel.class);
        }
        FansViewModel fansViewModel = viewModel;
        AppMethodBeat.o(47700);
        return fansViewModel;
    }

    @Override
    public BaseQuickAdapter createAdapter() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 707, 4);
        if (result.isSupported) {
            return (BaseQuickAdapter) result.result;
        }
        AppMethodBeat.i(47702);
        if (adapter == null) {
            adapter = new FansListAdapter(getList());
            adapter.setOnItemClickListener((BaseQuickAdapter.OnItemClickListener) this::onItemClick);
            adapter.setOnItemChildClickListener((BaseQuickAdapter.OnItemChildClickListener) this::onItemChildClick);
        }
        FansListAdapter fansListAdapter = adapter;
        AppMethodBeat.o(47702);
        return fansListAdapter;
    }

    /**
     * Routes to the personal detail page, passing the uid of the fan at the tapped position.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (PatchDispatcher.dispatch(new Object[]{adapter, view, new Integer(position)}, this, false, 707, 8).isSupported) {
            return;
        }
        AppMethodBeat.i(47709);
        String uid = ((FansInfo) getList().get(position)).uid;
        ARouter.getInstance()
                .build("/userCenter/personal/detail")
                .withString("uid", uid)
                .navigation();
        AppMethodBeat.o(47709);
    }

    /**
     * Only taps on tvFollowState act, and a null entry is ignored. A followed fan needs
     * confirmation before the unfollow, while an unfollowed fan is followed right away; the
     * position goes to the view model along with the uid.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (PatchDispatcher.dispatch(new Object[]{adapter, view, new Integer(position)}, this, false, 707, 5).isSupported) {
            return;
        }
        AppMethodBeat.i(47703);
        if (view.getId() != R.id.tvFollowState) {
            AppMethodBeat.o(47703);
            return;
        }
        FansInfo user = (FansInfo) getList().get(position);
        if (user == null) {
            AppMethodBeat.o(47703);
            return;
        }

        // The negative button only dismisses the dialog, and the positive one calls unfollowUser
        // with the position and user captured here.
        if (user.isFollow) {
            new LuxAlertDialog.Builder(Objects.requireNonNull(getContext()))
                    .setMessage("确定要取消关注该用户吗?")
                    .setNegativeButton("再想想", FansListFragment::dismissDialog)
                    .setPositiveButton("确定", (dialog, which) -> unfollowUser(position, user, dialog, which))
                    .show();
        } else {
            viewModel.followUser(position, user.uid);
        }
        AppMethodBeat.o(47703);
    }

    /**
     * Static so that the negative button's listener holds no reference to the fragment.
     */
    private static void dismissDialog(DialogInterface dialog, int which) {
        if (PatchDispatcher.dispatch(new Object[]{dialog, new Integer(which)}, null, true, 707, 7).isSupported) {
            return;
        }
        AppMethodBeat.i(47707);
        dialog.dismiss();
        AppMethodBeat.o(47707);
    }

    /**
     * The dialog and button arguments are there only to fit the click-listener shape; the unfollow
     * request uses just the position and the uid.
     */
    private void unfollowUser(int position, FansInfo user, DialogInterface dialog1, int which1) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(position), user, dialog1, new Integer(which1)}, this, false, 707, 6).isSupported) {
            return;
        }
        AppMethodBeat.i(47705);
        viewModel.unfollowUser(position, user.uid);
        AppMethodBeat.o(47705);
    }
}
