/*
 * Fragment that loads the friend list page by page and opens a private chat when a row is tapped.
 * Pull-to-refresh clears the anchor, and load-more keeps it. Both call loadFriends, which asks for
 * 20 friends after the anchor. A successful result stores the next anchor and appends the friends
 * to friendList. That list is also the adapter's data, so the adapter only needs a change notice.
 * Success, error and a null result all stop both spinners. The empty view appears only when a
 * first page comes back empty.
 */
package com.ixrovio.usercenter.contacts;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.network.XxqResultSubscriber;
import com.ixrovio.usercenter.R;
import com.ixrovio.usercenter.R2;
import com.ixrovio.usercenter.data.api.UserCenterUserApi;
import com.ixrovio.usercenter.data.response.Friend;
import com.ixrovio.usercenter.data.response.FriendInfo;
import com.mivomex.common.base.UniverseBaseFragment;
import com.elralix.ui.recycleview.BaseQuickAdapter;
import com.velvatra.android.message.data.P2PChatExt;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.refresh.layout.SmartRefreshLayout;
import com.velvatra.refresh.layout.api.RefreshLayout;
import com.velvatra.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class ContactsFragment extends UniverseBaseFragment {

    /**
     * Paging cursor sent with each request. An empty value marks a first-page load, and a
     * successful result replaces it with the server's next anchor.
     */
    private String anchor = "";

    @BindView(R2.id.sRefreshLayout)
    SmartRefreshLayout sRefreshLayout;

    @BindView(R2.id.rlvFriend)
    RecyclerView rlvFriend;

    /**
     * Created in initData and shared with the adapter as its data list, so writes here change what
     * the adapter shows.
     */
    private List<FriendInfo> friendList;
    private FriendListAdapter adapter;


    public static ContactsFragment newInstance() {
        // Static method, so the dispatcher gets null as its target. A supported result returns the
        // dispatcher's object instead of a new fragment.
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[0], null, true, 636, 0);
        if (dispatch.isSupported) {
            return (ContactsFragment) dispatch.result;
        }
        AppMethodBeat.i(47112);
        Bundle bundle = new Bundle();
        ContactsFragment fragment = new ContactsFragment();
        fragment.setArguments(bundle);
        AppMethodBeat.o(47112);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.uc_fragment_contract;
    }

    @Override
    public void initData() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 636, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(47113);
        //初始化好友列表
        friendList = new ArrayList<>();
        // Passes the same list object, so the adapter and this fragment see each other's changes.
        adapter = new FriendListAdapter(friendList);
        adapter.bindToRecyclerView(rlvFriend);
        adapter.setOnItemClickListener(itemClickListener);
        sRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (PatchDispatcher.dispatch(new Object[]{refreshLayout}, this, false, 634, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(47101);
                // Clearing the anchor makes the next successful result clear the list before
                // adding to it, not append.
                anchor = "";
                loadFriends();
                AppMethodBeat.o(47101);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (PatchDispatcher.dispatch(new Object[]{refreshLayout}, this, false, 634, 1).isSupported) {
                    return;
                }
                AppMethodBeat.i(47103);
                loadFriends();
                AppMethodBeat.o(47103);
            }
        });
        // Requests a refresh right after the listener is attached. The listener's onRefresh is
        // what resets the anchor and loads the first page.
        sRefreshLayout.autoRefresh();
        initEmptyView();
        AppMethodBeat.o(47113);
    }

    private void initEmptyView() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 636, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(47114);
        adapter.setEmptyView(R.layout.uc_friend_empty_layout);
        // The empty view is set but off. Only a first-page result with an empty list turns it on.
        adapter.setUseEmpty(false);
        AppMethodBeat.o(47114);
    }

    //点击好友条目方法
    private BaseQuickAdapter.OnItemClickListener itemClickListener =
            (baseQuickAdapter, view, position) -> onItemClick(baseQuickAdapter, view, position);

    /**
     * Reads the item from the clicked adapter's data. A position outside that data throws.
     */
    private static void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (PatchDispatcher.dispatch(new Object[]{adapter, view, new Integer(position)}, null, true, 636, 5).isSupported) {
            return;
        }
        AppMethodBeat.i(47117);
        FriendInfo friendInfo = (FriendInfo) adapter.getData().get(position);
        P2PChatExt p2PchatExt = new P2PChatExt();
        p2PchatExt.setUid(friendInfo.uid);
        p2PchatExt.setContactId(friendInfo.accId);
        p2PchatExt.setAvatar(friendInfo.avatar);
        p2PchatExt.setName(friendInfo.username);
        p2PchatExt.setUserId(friendInfo.userId);
        // Copies uid, accId, avatar, username and userId into a P2PChatExt. It then routes to
        // "/p2p/entry" with that object under the key "p2pChatExt".
        ARouter.getInstance().build("/p2p/entry").withSerializable("p2pChatExt", p2PchatExt).navigation();
        AppMethodBeat.o(47117);
    }

    private void loadFriends() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 636, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(47115);
        //加载好友列表
        disposables.add(UserCenterUserApi.getFriendList(anchor, 20).subscribeWith(new XxqResultSubscriber() {

            @Override
            public void onSuccesses(Object result) {
                AppMethodBeat.i(47110);
                // The result is cast to Friend without a check, and a non-Friend result throws
                // here.
                onFriendsLoaded((Friend) result);
                AppMethodBeat.o(47110);
            }

            public void onFriendsLoaded(Friend friend) {
                if (PatchDispatcher.dispatch(new Object[]{friend}, this, false, 635, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(47107);
                super.onSuccesses(friend);
                // A null result stops the spinners and leaves both the list and the anchor as they
                // were.
                if (friend == null) {
                    stopRefreshing();
                    AppMethodBeat.o(47107);
                    return;
                }
                // This check must run before the anchor is overwritten below. For example, a
                // refresh sends "" and gets 20 friends with anchor "a", so the list is cleared and
                // holds 20. The next load-more sends "a" and gets 20 more, which are appended to
                // make 40.
                if (TextUtils.isEmpty(anchor)) {
                    friendList.clear();
                    adapter.setUseEmpty(friend.list.isEmpty());
                }
                anchor = friend.anchor;
                // Load-more stays enabled only while the server reports end as false.
                sRefreshLayout.setEnableLoadMore(!friend.end);
                friendList.addAll(friend.list);
                // The adapter shares friendList, so after addAll it only needs this notice to
                // redraw.
                adapter.notifyDataChanged();
                stopRefreshing();
                AppMethodBeat.o(47107);
            }

            @Override
            public void reportError(String msg) {
                if (PatchDispatcher.dispatch(new Object[]{msg}, this, false, 635, 1).isSupported) {
                    return;
                }
                AppMethodBeat.i(47108);
                // On error the list and anchor stay unchanged, so the next load-more asks for the
                // same page again.
                super.reportError(msg);
                stopRefreshing();
                AppMethodBeat.o(47108);
            }
        }));
        AppMethodBeat.o(47115);
    }

    private void stopRefreshing() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 636, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(47116);
        SmartRefreshLayout smartRefreshLayout = this.sRefreshLayout;
        // The view field is null after the binding's unbind, and a network callback can arrive
        // after that.
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
            this.sRefreshLayout.finishLoadMore();
        }
        AppMethodBeat.o(47116);
    }
}
