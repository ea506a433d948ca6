/*
 * Shows a paged list of rooms where the user is an admin and lets the user step down from any of
 * them. createViewModel gets a RoomAdminViewModel scoped to this fragment, stores it in mViewModel
 * and observes its admin-result LiveData. revokeAdmin passes a confirmed item to updateAdmin, and
 * the admin-result observer handles what comes back by removing the row and redrawing the adapter.
 * A tap on an avatar opens the anchor's live room through its scheme or opens the personal detail
 * page. The cancel button asks for confirmation before revoking.
 */
package com.ixrovio.usercenter.personal.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.usercenter.R;
import com.ixrovio.usercenter.data.response.UserAdminPageResult;
import com.ixrovio.usercenter.data.response.UserAdminResponseDo;
import com.ixrovio.usercenter.personal.adapter.RoomAdminListAdapter;
import com.ixrovio.usercenter.personal.viewmodel.RoomAdminViewModel;
import com.elralix.ui.recycleview.BaseQuickAdapter;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.lux.widget.toast.LuxToast;
import com.velvatra.paginglist.fragment.BasePageResultFragment;
import com.velvatra.paginglist.viewmodel.BasePageResultViewModel;
import com.velvatra.paradigm.dataview.DefaultLoadingView;

public class RoomAdminListFragment extends BasePageResultFragment<UserAdminPageResult, UserAdminResponseDo> {

    /**
     * Assigned in createViewModel. revokeAdmin and the admin-result observer both read it, so
     * createViewModel must have run before either is used.
     */
    private RoomAdminViewModel mViewModel;

    /**
     * The bundle becomes the arguments exactly as given; no key is added or checked here.
     */
    public static RoomAdminListFragment newInstance(Bundle bundle) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{bundle}, null, true, 711, 0);
        if (patchResult.isSupported) {
            return (RoomAdminListFragment) patchResult.result;
        }
        AppMethodBeat.i(47780);
        RoomAdminListFragment fragment = new RoomAdminListFragment();
        fragment.setArguments(bundle);
        AppMethodBeat.o(47780);
        return fragment;
    }

    @Override
    public boolean isTitleBold() {
        return true;
    }

    @Override
    public void initViews() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 711, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(47783);
        super.initViews();
        // A lambda rather than a static reference, because onNetStatusChanged here is an instance
        // method that uses the refresh layout and status view.
        getViewModel().getNetStatus().observe(this, netStatus -> onNetStatusChanged(netStatus));
        getRefreshLayout().autoRefresh();
        getStatusView().setEmptyText("你暂时还没有担任房管");
        getStatusView().setEmptyImageResource(R.drawable.uc_icon_no_data_no_body);
        setEmptyEnabled(false);
        setLoadMoreStatus(R.drawable.uc_loading_more);
        setTitle("我是房管");
        AppMethodBeat.o(47783);
    }

    /**
     * A null status is ignored and only status 2 acts. Status 2 shows a toast, starts a refresh at
     * once, and replaces the status view's error view with the error view of a new
     * DefaultLoadingView, whose retry refreshes again through finishLoading. A new loading view is
     * built on each status-2 event.
     */
    private void onNetStatusChanged(Integer netStatus) {
        if (PatchDispatcher.dispatch(new Object[]{netStatus}, this, false, 711, 7).isSupported) {
            return;
        }
        AppMethodBeat.i(47795);
        if (netStatus == null) {
            AppMethodBeat.o(47795);
            return;
        }
        if (netStatus == 2) {
            LuxToast.show("网络已断开");
            getRefreshLayout().autoRefresh();
            DefaultLoadingView defaultLoadingView = new DefaultLoadingView(getContext());
            defaultLoadingView.setRetryHandler(() -> finishLoading());
            getStatusView().setErrorView(defaultLoadingView.getErrorView());
        }
        AppMethodBeat.o(47795);
    }

    /**
     * Only starts another automatic refresh; it serves as the retry handler of the error view
     * built in onNetStatusChanged.
     */
    private void finishLoading() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 711, 8).isSupported) {
            return;
        }
        AppMethodBeat.i(47797);
        getRefreshLayout().autoRefresh();
        AppMethodBeat.o(47797);
    }

    @Override
    public BasePageResultViewModel createViewModel() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 711, 2);
        if (patchResult.isSupported) {
            return (BasePageResultViewModel) patchResult.result;
        }
        AppMethodBeat.i(47785);
        // ViewModelProviders.of(this) scopes the view model to this fragment, so it survives
        // configuration changes together with the fragment.
        mViewModel = ViewModelProviders.of(this).get(RoomAdminViewModel.class);
        mViewModel.getAdminResultLiveData().observe(this, new Observer<UserAdminResponseDo>() {
            @Override
            public void onChanged(UserAdminResponseDo ResultDo) {
                AppMethodBeat.i(47776);
                onAdminRevoked(ResultDo);
                AppMethodBeat.o(47776);
            }

            // A non-null result counts as success and a null one as failure, which only shows the
            // failure toast.
            public void onAdminRevoked(UserAdminResponseDo ResultDo) {
                if (PatchDispatcher.dispatch(new Object[]{ResultDo}, this, false, 710, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(47774);
                if (ResultDo != null) {
                    LuxToast.show("卸任成功");
                    // List.remove(Object) removes the first element that equals ResultDo. If no
                    // element is equal, the row stays in the list, although the success toast has
                    // already been shown and the adapter is still redrawn.
                    getList().remove(ResultDo);
                    getAdapter().notifyDataSetChanged();
                    // Runs when the removal leaves the list empty. It pushes status 3 to
                    // mViewModel's net-status LiveData with setValue, which LiveData requires to
                    // run on the main thread.
                    if (getList() == null || getList().size() == 0) {
                        mViewModel.getNetStatus().setValue(3);
                    }
                } else {
                    LuxToast.show("卸任失败");
                }
                AppMethodBeat.o(47774);
            }
        });
        RoomAdminViewModel viewModel = mViewModel;
        AppMethodBeat.o(47785);
        return viewModel;
    }

    @Override
    public BaseQuickAdapter createAdapter() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 711, 3);
        if (patchResult.isSupported) {
            return (BaseQuickAdapter) patchResult.result;
        }
        AppMethodBeat.i(47787);
        RoomAdminListAdapter adapter = new RoomAdminListAdapter(getList());
        // The cast picks the child-click listener interface for the lambda, so only clicks on
        // child views registered by the adapter reach onItemChildClick.
        adapter.setOnItemChildClickListener((BaseQuickAdapter.OnItemChildClickListener) (adapter1, view, position) -> onItemChildClick(adapter1, view, position));
        AppMethodBeat.o(47787);
        return adapter;
    }

    /**
     * position indexes getList() directly. An avatar tap opens the live room when getIsLiving is
     * true and otherwise routes to the detail page with the anchor uid. A cancel tap opens the
     * confirmation dialog, and clicks on other child views are ignored.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (PatchDispatcher.dispatch(new Object[]{adapter, view, position}, this, false, 711, 5).isSupported) {
            return;
        }
        AppMethodBeat.i(47792);
        if (view.getId() == R.id.avatarIv) {
            if (getList().get(position).getIsLiving()) {
                openLiveRoom(position);
            } else {
                String uid = getList().get(position).getAnchorUid();
                ARouter.getInstance().build("/userCenter/personal/detail").withString("uid", uid).navigation();
            }

        } else if (view.getId() == R.id.cancelAdminTv) {
            UserAdminResponseDo userAdminResponseDo = getList().get(position);
            CanelAdminDialogFragment fragment = CanelAdminDialogFragment.newInstance(userAdminResponseDo.getAnchorName());
            // Revocation runs only when the dialog's confirm listener fires. The captured item is
            // the same instance later passed to updateAdmin and, through the observer, removed
            // from the list.
            fragment.setOnSureListener(() -> revokeAdmin(userAdminResponseDo));
            // getParentFragmentManager attaches the dialog to the manager that hosts this
            // fragment.
            fragment.showDialog(getParentFragmentManager());
        }
        AppMethodBeat.o(47792);
    }

    /**
     * Only forwards to updateAdmin. Whatever the view model later posts on the admin-result
     * LiveData is handled by the observer set up in createViewModel.
     */
    private void revokeAdmin(UserAdminResponseDo userAdminResponseDo) {
        if (PatchDispatcher.dispatch(new Object[]{userAdminResponseDo}, this, false, 711, 6).isSupported) {
            return;
        }
        AppMethodBeat.i(47794);
        mViewModel.updateAdmin(userAdminResponseDo);
        AppMethodBeat.o(47794);
    }

    private void openLiveRoom(int position) {
        if (PatchDispatcher.dispatch(new Object[]{position}, this, false, 711, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(47790);
        // These checks cover only null values, so position must still be within the bounds of
        // getList().
        if (getList() == null || getList().get(position) == null || getList().get(position).getLiveInfo() == null) {
            AppMethodBeat.o(47790);
            return;
        }
        String scheme = getList().get(position).getLiveInfo().getScheme();
        // A null or empty scheme does nothing. Any other value is parsed into a Uri and routed
        // through ARouter.
        if (!TextUtils.isEmpty(scheme)) {
            ARouter.getInstance().build(Uri.parse(scheme)).navigation();
        }
        AppMethodBeat.o(47790);
    }
}
