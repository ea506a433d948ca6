/*
 * Item delegate that binds search user rows inside the multi-type search list, using the same row
 * layout and helper class as the single-type user adapter.
 */
package com.selmebex.search;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.lux.live.data.HomeItemInfo;
import com.selmebex.search.data.response.SearchMultiInfo;
import com.selmebex.search.data.response.SearchUserInfo;
import com.velvatra.adapter.BaseViewHolder;
import com.velvatra.adapter.delegate.ItemViewDelegate;
import com.velvatra.adapter.entity.MultiItemEntity;

public class SearchUserViewHolder implements ItemViewDelegate {

    private SearchUserHelper userHelper;

    public SearchUserViewHolder() {
        AppMethodBeat.i(749);
        userHelper = new SearchUserHelper();
        AppMethodBeat.o(749);
    }

    public static SearchUserViewHolder create() {
        AppMethodBeat.i(750);
        SearchUserViewHolder holder = new SearchUserViewHolder();
        AppMethodBeat.o(750);
        return holder;
    }

    @Override
    public int getLayoutId() {
        return R.layout.sc_item_search_user;
    }

    @Override
    public void convert(BaseViewHolder holder, Object item, int position) {
        AppMethodBeat.i(752);
        // The cast is unchecked, so an item that is not a HomeItemInfo throws ClassCastException;
        // the list adapter this delegate is registered with holds HomeItemInfo items.
        convertInfo(holder, (HomeItemInfo) item, position);
        AppMethodBeat.o(752);
    }

    public void convertInfo(BaseViewHolder holder, HomeItemInfo item, int position) {
        AppMethodBeat.i(751);
        // Only SearchMultiInfo items carry user info, so any other HomeItemInfo passes through
        // without touching the row's views.
        if (item instanceof SearchMultiInfo) {
            SearchMultiInfo multiInfo = (SearchMultiInfo) item;
            SearchUserInfo info = multiInfo.getUserInfo();
            userHelper.bindSearchUser(holder, info);
        }
        AppMethodBeat.o(751);
    }
}
