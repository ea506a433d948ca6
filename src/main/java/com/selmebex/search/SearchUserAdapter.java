/*
 * Single-layout adapter for search user rows. Each adapter owns its own SearchUserHelper, the same
 * helper class and layout that the user delegate in the multi-type search list uses, so both lists
 * bind user rows the same way.
 */
package com.selmebex.search;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.selmebex.search.data.response.SearchUserInfo;
import com.velvatra.adapter.BaseQuickAdapter;
import com.velvatra.adapter.BaseViewHolder;

import java.util.List;

public class SearchUserAdapter extends BaseQuickAdapter<SearchUserInfo, BaseViewHolder> {

    private SearchUserHelper userHelper;

    public SearchUserAdapter(List data) {
        super(R.layout.sc_item_search_user, data);
        AppMethodBeat.i(727);
        userHelper = new SearchUserHelper();
        AppMethodBeat.o(727);
    }

    @Override
    protected void convert(BaseViewHolder holder, SearchUserInfo item) {
        AppMethodBeat.i(729);
        userHelper.bindSearchUser(holder, item);
        AppMethodBeat.o(729);
    }
}
