/*
 * Shows a paged list of recent visitors and opens a visitor's detail page on tap. Unlike the other
 * list fragments, it gets its VisitorViewModel from the host activity's ViewModelProvider, so any
 * other code in that activity that asks for this view model gets the same instance and data.
 * initViews runs the base setup, then finishLoading connects the net-status observer, the retry
 * error view, the empty state and the footer, and last it starts an automatic refresh.
 */
package com.ixrovio.usercenter.personal.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.usercenter.R;
import com.ixrovio.usercenter.data.response.VisitResponseDo;
import com.ixrovio.usercenter.data.response.VisitorPageResult;
import com.ixrovio.usercenter.personal.adapter.VisitorListAdapter;
import com.ixrovio.usercenter.personal.viewmodel.VisitorViewModel;
import com.elralix.ui.recycleview.BaseQuickAdapter;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.lux.widget.toast.LuxToast;
import com.velvatra.paginglist.fragment.BasePageResultFragment;
import com.velvatra.paginglist.viewmodel.BasePageResultViewModel;
import com.velvatra.paradigm.dataview.DefaultLoadingView;

import java.util.Objects;

public class VisitorListFragment extends BasePageResultFragment<VisitorPageResult, VisitResponseDo> {

    /**
     * The bundle becomes the arguments exactly as given; no key is added or checked.
     */
    public static VisitorListFragment newInstance(Bundle bundle) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{bundle}, null, true, 724, 0);
        if (patchResult.isSupported) {
            return (VisitorListFragment) patchResult.result;
        }
        AppMethodBeat.i(47933);
        VisitorListFragment fragment = new VisitorListFragment();
        fragment.setArguments(bundle);
        AppMethodBeat.o(47933);
        return fragment;
    }

    @Override
    public boolean isTitleBold() {
        // Returning false leaves the title in normal weight; RoomAdminListFragment returns true.
        return false;
    }

    @Override
    public void initViews() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 724, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(47934);
        super.initViews();
        // Despite its name, finishLoading does the view and observer setup. It runs before
        // autoRefresh, so the observer and error view are in place when the first load reports its
        // status.
        finishLoading();
        getRefreshLayout().autoRefresh();
        AppMethodBeat.o(47934);
    }

    private void finishLoading() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 724, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(47937);
        // Each call adds another observer, so finishLoading must run only once; initViews is its
        // only caller.
        getViewModel().getNetStatus().observe(this, netStatus -> onNetStatusChanged(netStatus));
        DefaultLoadingView loadingView = new DefaultLoadingView(getContext());
        // The retry handler is installed once at setup. RoomAdminListFragment instead builds a new
        // one on each disconnect.
        loadingView.setRetryHandler(() -> retry());
        getStatusView().setErrorView(loadingView.getErrorView());
        getStatusView().setEmptyText("最近30天没有人到访");
        getStatusView().setEmptyImageResource(R.drawable.uc_icon_no_data_no_body);
        setLoadMoreStatus(R.drawable.pulltorefresh3);
        // Inflating with a null parent means the footer's root layout parameters are not resolved
        // against any parent view.
        setEmptyView2(LayoutInflater.from(getContext()).inflate(R.layout.uc_item_visitor_footer, null));
        AppMethodBeat.o(47937);
    }

    /**
     * A null status is ignored. Only status 2 shows the disconnected toast; unlike
     * RoomAdminListFragment, it neither refreshes nor changes the views here.
     */
    private static void onNetStatusChanged(Integer netStatus) {
        if (PatchDispatcher.dispatch(new Object[]{netStatus}, null, true, 724, 7).isSupported) {
            return;
        }
        AppMethodBeat.i(47947);
        if (netStatus == null) {
            AppMethodBeat.o(47947);
            return;
        }
        if (netStatus == 2) {
            LuxToast.show("网络已断开");
        }
        AppMethodBeat.o(47947);
    }

    /**
     * Called by the error view's retry button and restarts the automatic refresh.
     */
    private void retry() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 724, 6).isSupported) {
            return;
        }
        AppMethodBeat.i(47945);
        getRefreshLayout().autoRefresh();
        AppMethodBeat.o(47945);
    }

    @Override
    public BasePageResultViewModel createViewModel() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 724, 3);
        if (patchResult.isSupported) {
            return (BasePageResultViewModel) patchResult.result;
        }
        AppMethodBeat.i(47939);
        FragmentActivity fragmentActivity = getActivity();
        // Throws NullPointerException when the fragment is not attached to an activity at the time
        // the view model is requested.
        Objects.requireNonNull(fragmentActivity);
        // Scoping to the activity means the view model and its pages outlive this fragment for as
        // long as the activity lives.
        BasePageResultViewModel viewModel = new ViewModelProvider(fragmentActivity).get(VisitorViewModel.class);
        AppMethodBeat.o(47939);
        return viewModel;
    }

    @Override
    public BaseQuickAdapter createAdapter() {

        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 724, 4);
        if (patchResult.isSupported) {
            return (BaseQuickAdapter) patchResult.result;
        }
        AppMethodBeat.i(47941);
        VisitorListAdapter adapter = new VisitorListAdapter(getList());
        // Listens for clicks on whole items, not on child views, so any tap on a row opens the
        // visitor's detail page.
        adapter.setOnItemClickListener((BaseQuickAdapter.OnItemClickListener) (adapter1, view, position) -> onItemClick(adapter1, view, position));
        AppMethodBeat.o(47941);
        return adapter;
    }

    /**
     * position indexes getList() directly. The visitor's uid goes to the same detail route and
     * "uid" key that RoomAdminListFragment uses for anchors.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (PatchDispatcher.dispatch(new Object[]{adapter, view, position}, this, false, 724, 5).isSupported) {
            return;
        }
        AppMethodBeat.i(47943);
        String uid = getList().get(position).getUid();
        ARouter.getInstance().build("/userCenter/personal/detail").withString("uid", uid).navigation();
        AppMethodBeat.o(47943);
    }
}
