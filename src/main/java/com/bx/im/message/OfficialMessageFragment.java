/*
 * Pages through one official account's messages by anchor. The anchor starts empty, and each
 * successful page stores the anchor and end flag the server returns. loadPage is guarded by the
 * loading and end flags, so only one request runs at a time and none runs after the last page. The
 * first page comes from loadData, and later pages come when the list is scrolled to its bottom. A
 * tapped message's link is opened through ARouter.
 */
package com.bx.im.message;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.core.base.BXBaseFragment;
import com.bx.im.R;
import com.bx.im.message.viewholder.OfficialMessageAdapter;
import com.bx.im.model.OfficialMessageModel;
import com.bx.im.repository.IMApi;
import com.bx.repository.model.base.PageModel;
import com.elralix.net.lift.ResultSubscriber;

import java.util.ArrayList;

/**
 * The messages of one official account (its type: 1, 2, 4 or 31), a page at a time from the
 * server, the next page when the list is scrolled to its end. A tapped link opens its route.
 */
public class OfficialMessageFragment extends BXBaseFragment {
    private static final int PAGE_SIZE = 20;

    private OfficialMessageAdapter adapter;
    /**
     * Empty for the first page; after that it is the anchor the last page returned.
     */
    private String anchor = "";
    /**
     * Set once the server says there are no more pages; nothing resets it.
     */
    private boolean end;
    /**
     * True while a request is in flight, so scroll events at the bottom do not send duplicates.
     */
    private boolean loading;

    /**
     * Both arguments are read back later: the title in initView, and the type on every page load.
     */
    public static OfficialMessageFragment newInstance(String messageTitle, int messageType) {
        OfficialMessageFragment fragment = new OfficialMessageFragment();
        Bundle args = new Bundle();
        args.putString("messageTitle", messageTitle);
        args.putInt("messageType", messageType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_official_message;
    }

    @Override
    public boolean shouldShowToolbar() {
        return false;
    }

    @Override
    public void initView() {
        super.initView();
        Bundle args = getArguments();
        ((TextView) requireView().findViewById(R.id.official_message_title))
                .setText(args == null ? null : args.getString("messageTitle"));
        RecyclerView list = requireView().findViewById(R.id.official_message_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new OfficialMessageAdapter(getContext(), new ArrayList<>(), (model, url, title) -> {
            // Links with an empty url, and taps while the fragment is detached, are ignored.
            if (!TextUtils.isEmpty(url) && getActivity() != null) {
                ARouter.getInstance().build(url).navigation(getActivity());
            }
        });
        list.setAdapter(adapter);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Fires on every scroll event while the list cannot scroll further down;
                // loadPage's guard turns repeats into no-ops.
                if (!recyclerView.canScrollVertically(1)) {
                    loadPage();
                }
            }
        });
    }

    @Override
    public void loadData() {
        super.loadData();
        loadPage();
    }

    private void loadPage() {
        if (loading || end) {
            return;
        }
        loading = true;
        // Missing arguments fall back to type 0.
        int type = getArguments() == null ? 0 : getArguments().getInt("messageType");
        addDisposable(IMApi.getOfficialMessages(type, anchor, PAGE_SIZE)
                .subscribeWith(new ResultSubscriber<PageModel<OfficialMessageModel>>() {
                    @Override
                    public void onSuccesses(PageModel<OfficialMessageModel> page) {
                        // Cleared before the null check, so a null page does not block later
                        // loads; the anchor stays, so the same page is asked again.
                        loading = false;
                        if (page == null) {
                            return;
                        }
                        anchor = page.anchor;
                        end = page.end;
                        if (page.list != null) {
                            // Appends the page below the rows already shown.
                            adapter.addData(page.list);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The anchor is unchanged, so the next scroll to the bottom retries the
                        // same page.
                        loading = false;
                    }
                }));
    }
}
