/*
 * Shows one user's medals as a paged grid with three columns. newInstance stores the given string
 * under the "uid" argument, and createViewModel copies that argument into the MedalListViewModel
 * keyword LiveData. createAdapter binds medal cells to the base class's getList(). initViews sets
 * up the grid, the status texts and the net-status observer, then starts an automatic refresh.
 * Each method first asks PatchDispatcher whether it handles the call; if the result reports
 * isSupported, the method returns that result and skips its own body.
 */
package com.ixrovio.usercenter.personal.fragment;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.ixrovio.usercenter.R;
import com.ixrovio.usercenter.data.response.MedalListPageResult;
import com.ixrovio.usercenter.data.response.MedalResponseDo;
import com.ixrovio.usercenter.personal.adapter.MedalListAdapter;
import com.ixrovio.usercenter.personal.viewmodel.MedalListViewModel;
import com.ixrovio.usercenter.personal.widget.UserInfoGridLayoutDecoration;
import com.elralix.ui.recycleview.BaseQuickAdapter;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.lux.widget.toast.LuxToast;
import com.velvatra.paginglist.fragment.BasePageResultFragment;
import com.velvatra.paginglist.viewmodel.BasePageResultViewModel;

/**
 * 勋章列表
 */
public class MedalListFragment extends BasePageResultFragment<MedalListPageResult, MedalResponseDo> {

    /**
     * The keyword parameter is stored under the key "uid", not "keyword". createViewModel reads
     * the same key, so the two must change together.
     */
    public static MedalListFragment newInstance(String keyword) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{keyword}, null, true, 709, 0);
        if (patchResult.isSupported) {
            return (MedalListFragment) patchResult.result;
        }
        // AppMethodBeat.i and AppMethodBeat.o use the same id, and every path out of a method
        // calls o before it returns.
        AppMethodBeat.i(47761);
        MedalListFragment fragment = new MedalListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("uid", keyword);
        fragment.setArguments(bundle);
        AppMethodBeat.o(47761);
        return fragment;
    }

    @Override
    public void initViews() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 709, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(47762);
        // Base setup runs first because the calls below use the base class's refresh layout,
        // status view and recyclerView.
        super.initViews();

        setTitle("勋章墙");
        // The handler is a static method reference, so the observer keeps no reference to this
        // fragment. Passing this as the lifecycle owner ties the subscription to the fragment's
        // lifecycle.
        getViewModel().getNetStatus().observe(this, MedalListFragment::onNetStatusChanged);

        getRefreshLayout().autoRefresh();
        getStatusView().setEmptyText("暂无勋章~");
        setEmptyEnabled(false);
        setLoadMoreStatus(R.drawable.uc_loading_more);
        // The 3 columns here and the 3 passed to UserInfoGridLayoutDecoration are set separately.
        // Keep them equal when you change the column count.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        this.recyclerView.setLayoutManager(layoutManager);
        // Adds 20dp of padding on the left and right and none on the top or bottom. dpToPx
        // converts it to pixels for the screen density.
        this.recyclerView.setPadding(QMUIDisplayHelper.dpToPx(20), 0, QMUIDisplayHelper.dpToPx(20), 0);
        this.recyclerView.addItemDecoration(new UserInfoGridLayoutDecoration(QMUIDisplayHelper.dpToPx(10), 3));
        AppMethodBeat.o(47762);
    }

    /**
     * A null status is ignored. Only status 2 shows the network-disconnected toast, and any other
     * value does nothing.
     */
    private static void onNetStatusChanged(Integer netStatus) {
        if (PatchDispatcher.dispatch(new Object[]{netStatus}, null, true, 709, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(47770);
        if (netStatus == null) {
            AppMethodBeat.o(47770);
            return;
        }
        if (netStatus == 2) {
            LuxToast.show("网络已断开");
        }
        AppMethodBeat.o(47770);
    }

    @Override
    public BasePageResultViewModel createViewModel() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 709, 2);
        if (patchResult.isSupported) {
            return (BasePageResultViewModel) patchResult.result;
        }
        AppMethodBeat.i(47765);
        MedalListViewModel viewModel = ViewModelProviders.of(this).get(MedalListViewModel.class);
        // requireArguments throws IllegalStateException when the fragment was built without
        // arguments, so create it through newInstance.
        viewModel.getKeyword().setValue(requireArguments().getString("uid"));
        AppMethodBeat.o(47765);
        return viewModel;

    }

    @Override
    public BaseQuickAdapter createAdapter() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 709, 3);
        if (patchResult.isSupported) {
            return (BaseQuickAdapter) patchResult.result;
        }
        AppMethodBeat.i(47768);
        // The adapter is given getList(), the list the base paging class fills, so it shows the
        // rows that class collects.
        MedalListAdapter adapter = new MedalListAdapter(R.layout.uc_item_medal, getList());
        AppMethodBeat.o(47768);
        return adapter;
    }
}
