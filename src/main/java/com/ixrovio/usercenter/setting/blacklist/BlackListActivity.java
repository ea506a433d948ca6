/*
 * Shows the black list as a paged, pull-to-refresh list, and tapping a row opens a one-item action
 * sheet for it. initView builds the toolbar, wraps the shared blackInfos list in BlackListAdapter,
 * and wires the refresh and load-more gestures to BlackListViewModel's reload and loadMore. The
 * view model's two LiveData streams come back through showFirstPage, which replaces the rows, and
 * appendList, which extends them. Both of those decide from getEnd whether load-more stays on, and
 * both stop the refresh indicators. Choosing the sheet's item passes that row's uid to
 * viewModel.blockUser.
 */
package com.ixrovio.usercenter.setting.blacklist;

import android.view.View;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.lux.widget.lux.XxqLuxToolbar;
import com.ixrovio.usercenter.R;
import com.ixrovio.usercenter.R2;
import com.ixrovio.usercenter.data.response.BlackInfo;
import com.mivomex.common.base.UniverseBaseActivity;
import com.elralix.ui.recycleview.BaseQuickAdapter;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.lux.widget.dialog.LuxActionSheet;
import com.velvatra.lux.widget.dialog.actionsheet.ActionSheetListener;
import com.velvatra.lux.widget.dialog.actionsheet.ActionSheetModel;
import com.velvatra.lux.widget.toolbar.ToolbarItem;
import com.velvatra.paradigm.dataview.ListUtil;
import com.velvatra.refresh.layout.SmartRefreshLayout;
import com.velvatra.refresh.layout.api.RefreshLayout;
import com.velvatra.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class BlackListActivity extends UniverseBaseActivity {

    @BindView(R2.id.blackListToolbar)
    XxqLuxToolbar luxToolbar;
    @BindView(R2.id.sRefreshLayout)
    SmartRefreshLayout sRefreshLayout;
    @BindView(R2.id.rlvBlackList)
    RecyclerView rlvBlackList;

    /**
     * Holds the sheet currently shown by showRemoveDialog, so that the sheet's own item listener
     * can dismiss it.
     */
    private LuxActionSheet actionSheet;
    /**
     * This is the backing list shared with the adapter: the activity edits it in place and then
     * notifies the adapter, and onItemClick indexes it by row position.
     */
    private List<BlackInfo> blackInfos;
    private BlackListAdapter adapter;
    /**
     * Assigned in observeViewModel; the refresh callbacks, the list observers and the sheet
     * listener all dereference it.
     */
    private BlackListViewModel viewModel;

    @Override
    public int getLayoutId() {
        return R.layout.uc_activity_black_list;
    }

    @Override
    public void initView() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 793, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(49671);
        // The left toolbar item routes to onBackClick, which behaves like the system back key.
        luxToolbar.addLeftItem(new ToolbarItem(1, R.string.llux_xe6af).setOnClickListener(view -> onBackClick(view))).setDividerVisible(true).setTitle(R.string.uc_black_list_text);
        // Must exist before the adapter is built, because the adapter receives this same instance.
        blackInfos = new ArrayList();
        adapter = new BlackListAdapter(blackInfos);
        adapter.bindToRecyclerView(rlvBlackList);
        adapter.setOnItemClickListener((BaseQuickAdapter.OnItemClickListener) (adapter, view, position) -> onItemClick(adapter, view, position));
        // Neither callback uses a return value; new rows reach the screen only through the
        // observers registered in observeViewModel.
        sRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (PatchDispatcher.dispatch(new Object[]{refreshLayout}, this, false, 791, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(49172);
                viewModel.reload();
                AppMethodBeat.o(49172);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (PatchDispatcher.dispatch(new Object[]{refreshLayout}, this, false, 791, 1).isSupported) {
                    return;
                }
                AppMethodBeat.i(49173);
                viewModel.loadMore();
                AppMethodBeat.o(49173);
            }
        });
        // observeViewModel must run before autoRefresh, because it assigns viewModel, which
        // onRefresh dereferences, and it registers the observers that receive the reloaded list.
        observeViewModel();
        // Starts the first load by driving the refresh listener above.
        sRefreshLayout.autoRefresh();
        initEmptyView();
        AppMethodBeat.o(49671);
    }

    private void onBackClick(View view) {
        if (PatchDispatcher.dispatch(new Object[]{view}, this, false, 793, 8).isSupported) {
            return;
        }
        AppMethodBeat.i(49688);
        onBackPressed();
        AppMethodBeat.o(49688);
    }

    /**
     * The position indexes blackInfos directly, so the rows must stay in the same order as that
     * list. Null entries are ignored.
     */
    private void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        if (PatchDispatcher.dispatch(new Object[]{baseQuickAdapter, view, new Integer(position)}, this, false, 793, 7).isSupported) {
            return;
        }
        AppMethodBeat.i(49686);
        BlackInfo blackInfo = blackInfos.get(position);
        if (blackInfo == null) {
            AppMethodBeat.o(49686);
            return;
        }
        showRemoveDialog(blackInfo);
        AppMethodBeat.o(49686);
    }

    private void initEmptyView() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 793, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(49674);
        // The empty layout is attached but switched off, so it does not appear before the first
        // page arrives; showFirstPage switches it on when that page is empty.
        adapter.setEmptyView(R.layout.uc_black_list_empty_layout);
        adapter.setUseEmpty(false);
        AppMethodBeat.o(49674);
    }

    private void observeViewModel() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 793, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(49675);
        viewModel = ViewModelProviders.of(this).get(BlackListViewModel.class);
        viewModel.getBlackList().observe(this, list -> showFirstPage(list));
        viewModel.getPagedBlackList().observe(this, list -> appendList(list));
        AppMethodBeat.o(49675);
    }

    /**
     * Replaces all rows with a fresh first page. For example, with 20 rows shown and a reload
     * returning 5, the list is cleared and ends with just those 5. Load-more is enabled only while
     * getEnd is false.
     */
    private void showFirstPage(List<BlackInfo> list) {
        if (PatchDispatcher.dispatch(new Object[]{list}, this, false, 793, 6).isSupported) {
            return;
        }
        AppMethodBeat.i(49684);
        // The empty view is switched on only here, when the first page has nothing in it.
        if (ListUtil.isEmpty(list)) {
            adapter.setUseEmpty(true);
        }
        if (!blackInfos.isEmpty()) {
            blackInfos.clear();
        }
        sRefreshLayout.setEnableLoadMore(!viewModel.getEnd().booleanValue());
        blackInfos.addAll(list);
        adapter.notifyDataChanged();
        finishRefreshing();
        AppMethodBeat.o(49684);
    }

    /**
     * Appends a further page after the current rows, and a null page is ignored, leaving the
     * indicators running. For example, 20 rows plus a page of 10 gives 30, and position 25 then
     * maps to the sixth new item.
     */
    private void appendList(List<BlackInfo> list) {
        if (PatchDispatcher.dispatch(new Object[]{list}, this, false, 793, 5).isSupported) {
            return;
        }
        AppMethodBeat.i(49680);
        if (list == null) {
            AppMethodBeat.o(49680);
            return;
        }
        sRefreshLayout.setEnableLoadMore(!viewModel.getEnd().booleanValue());
        blackInfos.addAll(list);
        adapter.notifyDataChanged();
        finishRefreshing();
        AppMethodBeat.o(49680);
    }

    /**
     * Ends both the refresh and load-more indicators, whichever gesture started the load. The null
     * check covers the case where the binding's unbind has already cleared sRefreshLayout.
     */
    private void finishRefreshing() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 793, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(49676);
        if (sRefreshLayout != null) {
            sRefreshLayout.finishRefresh();
            sRefreshLayout.finishLoadMore();
        }
        AppMethodBeat.o(49676);
    }

    /**
     * Builds a sheet with a single item labelled uc_remove_black_list_text. The listener captures
     * blackInfo, so the uid passed on is the uid of the row that was tapped when the sheet opened.
     */
    private void showRemoveDialog(BlackInfo blackInfo) {
        if (PatchDispatcher.dispatch(new Object[]{blackInfo}, this, false, 793, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(49677);
        LuxActionSheet.Builder builder = new LuxActionSheet.Builder();
        ActionSheetModel actionSheetModel = new ActionSheetModel(getString(R.string.uc_remove_black_list_text));
        ArrayList arrayList = new ArrayList();
        arrayList.add(actionSheetModel);
        builder.setItems(arrayList);
        builder.setListener(new ActionSheetListener() {
            @Override // com.velvatra.lux.widget.dialog.actionsheet.ActionSheetListener
            public void onCancel() {
            }

            @Override // com.velvatra.lux.widget.dialog.actionsheet.ActionSheetListener
            public void onItemClick(int position) {
                if (PatchDispatcher.dispatch(new Object[]{new Integer(position)}, this, false, 792, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(49174);
                // The field is read at click time, so it holds the sheet returned by builder.show
                // below.
                if (actionSheet != null) {
                    actionSheet.dismiss();
                }
                // the only item is the remove action
                if (position == 0) {
                    viewModel.blockUser(blackInfo.uid);
                }
                AppMethodBeat.o(49174);
            }
        });
        actionSheet = builder.show(getSupportFragmentManager());
        AppMethodBeat.o(49677);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (PatchDispatcher.dispatch(new Object[]{new Boolean(hasFocus)}, this, false, 793, 9).isSupported) {
            return;
        }
        // super runs first, and then AppMethodBeat.at records the focus change.
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
