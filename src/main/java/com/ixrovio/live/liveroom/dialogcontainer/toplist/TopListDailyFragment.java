/*
 * Shows one ranked user list from the top-list dialog in a RecyclerView. It shares a
 * ToplistViewModel with its sibling pages through the parent fragment. An integer tag, passed in
 * the arguments, decides which of the view model's two list streams this page draws. A page with
 * tag 1 renders the up-list data and a page with tag 2 renders the down-list data. Both observers
 * run on every update, but only the one that matches the tag changes the adapter. New data is
 * requested through loadUpList from initData, from refreshList and when the privilege data allows
 * invisibility.
 */
package com.ixrovio.live.liveroom.dialogcontainer.toplist;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.live.R;
import com.ixrovio.live.liveroom.common.adapter.LiveTopListAdapter;
import com.ixrovio.live.liveroom.common.data.bean.NobleRankPrivilege;
import com.ixrovio.live.liveroom.common.data.bean.TopListUserEntity;
import com.ixrovio.live.liveroom.common.data.bean.ToplistEntity;
import com.mivomex.common.util.fix.MemLeakUtil;
import com.elralix.ui.base.BaseFragment;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.util.ArrayList;

public class TopListDailyFragment extends BaseFragment {

    /**
     * TopListDailyFragment_ViewBinding fills this field from R.id.rlvTopList.
     */
    @BindView(8764)
    RecyclerView rlvTopList;

    private LiveTopListAdapter adapter;
    private ToplistViewModel viewModel;
    /**
     * This stays 0 until initData reads the argument. It is then passed to setListType.
     */
    private int fragmentTag = 0;

    /**
     * The tag is stored in the arguments under "FRAGMENT_TAG". A value other than 1 or 2 means
     * neither render method ever fills the list.
     */
    public static TopListDailyFragment newInstance(int tag) {
        PatchResult patch = PatchDispatcher.dispatch(new Object[]{new Integer(tag)}, null, true, 2522, 0);
        if (patch.isSupported) {
            return (TopListDailyFragment) patch.result;
        }
        AppMethodBeat.i(4114);
        Bundle args = new Bundle();
        args.putInt("FRAGMENT_TAG", tag);
        TopListDailyFragment fragment = new TopListDailyFragment();
        fragment.setArguments(args);
        AppMethodBeat.o(4114);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_fragment_top_list;
    }

    @Override
    public void initData() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 2522, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(4115);
        super.initData();
        // The view model is scoped to the parent fragment, so every page under it gets the same
        // instance. Because the list type is state on that shared object, each page sets it before
        // loading.
        viewModel = ViewModelProviders.of(requireParentFragment())
                .get(ToplistViewModel.class);
        fragmentTag = requireArguments().getInt("FRAGMENT_TAG");
        viewModel.setListType(fragmentTag);
        // The adapter starts with no data. Rows arrive only through setNewData in the render
        // methods.
        adapter = new LiveTopListAdapter(null);
        adapter.bindToRecyclerView(rlvTopList);
        rlvTopList.setAdapter(adapter);
        // The observers are tied to this fragment's lifecycle and stop when it is destroyed.
        viewModel.getUpListData().observe(this, this::renderDayList);
        viewModel.getDownListData().observe(this, this::renderWeekList);
        viewModel.getPrivilegeById().observe(this, this::onPrivilegeChanged);
        refreshList();
        showEmptyView();
        AppMethodBeat.o(4115);
    }

    private void renderDayList(ToplistEntity entity) {

        if (PatchDispatcher.dispatch(new Object[]{entity}, this, false, 2522, 8).isSupported) {
            return;
        }
        AppMethodBeat.i(4126);
        if (requireArguments().getInt("FRAGMENT_TAG") == 1) {
            ArrayList<TopListUserEntity> listEntities = extractList(entity);
            // If the entity is null, extractList returns an empty list. isUseEmpty(true) then
            // shows the empty layout that showEmptyView registered.
            adapter.isUseEmpty(listEntities.isEmpty());
            adapter.setNewData(listEntities);
        }
        AppMethodBeat.o(4126);

    }

    private void renderWeekList(ToplistEntity entity) {
        if (PatchDispatcher.dispatch(new Object[]{entity}, this, false, 2522, 7).isSupported) {
            return;
        }
        AppMethodBeat.i(4125);
        // This reads the argument again instead of fragmentTag, but both hold the same value once
        // initData has run.
        if (requireArguments().getInt("FRAGMENT_TAG") == 2) {
            ArrayList<TopListUserEntity> listEntities = extractList(entity);
            adapter.isUseEmpty(listEntities.isEmpty());
            adapter.setNewData(listEntities);
        }
        AppMethodBeat.o(4125);

    }

    private void onPrivilegeChanged(NobleRankPrivilege nobleRankPrivilege) {
        if (PatchDispatcher.dispatch(new Object[]{nobleRankPrivilege}, this, false, 2522, 6).isSupported) {
            return;
        }
        AppMethodBeat.i(4124);
        // A reload happens only when invisibility is allowed. The tag is set again before loading
        // because a sibling page may have changed the shared list type.
        if (nobleRankPrivilege.isCanInvisible()) {
            viewModel.setListType(fragmentTag);
            viewModel.loadUpList();
        }
        AppMethodBeat.o(4124);
    }

    public void refreshList() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 2522, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(4116);
        viewModel.loadUpList();
        AppMethodBeat.o(4116);
    }

    /**
     * The result is never null. A null entity or a null inner list both give a new empty
     * ArrayList, so the callers can call isEmpty safely.
     */
    private ArrayList<TopListUserEntity> extractList(ToplistEntity entity) {
        PatchResult patch = PatchDispatcher.dispatch(new Object[]{entity}, this, false, 2522, 3);
        if (patch.isSupported) {
            return (ArrayList<TopListUserEntity>) patch.result;
        }
        AppMethodBeat.i(4118);
        ArrayList<TopListUserEntity> list = entity != null ? entity.getList() : new ArrayList<>();
        if (list == null) {
            list = new ArrayList<>();
        }
        AppMethodBeat.o(4118);

        return list;
    }

    private void showEmptyView() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 2522, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(4119);
        // The empty layout is registered but turned off. It appears only when a render method
        // later finds an empty result.
        adapter.setEmptyView(R.layout.live_rank_empty_layout);
        adapter.isUseEmpty(false);
        AppMethodBeat.o(4119);

    }

    @Override
    public void onDestroyView() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 2522, 5).isSupported) {
            return;
        }
        AppMethodBeat.i(4121);
        super.onDestroyView();
        // This runs after super.onDestroyView and passes the current context, which may be null if
        // the fragment is detached.
        MemLeakUtil.INSTANCE.fixInputMethodLeak(getContext());
        AppMethodBeat.o(4121);
    }
}
