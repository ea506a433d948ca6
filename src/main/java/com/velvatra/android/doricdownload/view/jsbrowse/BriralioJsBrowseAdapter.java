/*
 * Binds a sectioned list of script package versions. Header rows show the section title. Item rows
 * show the version and a status line joining an in-use label with where the package is stored.
 * convertHead and convert override the base adapter's header and item hooks, and each passes
 * straight to a public bind method, so the binding can also be called directly.
 */
package com.velvatra.android.doricdownload.view.jsbrowse;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.adapter.BaseSectionQuickAdapter;
import com.velvatra.adapter.BaseViewHolder;
import com.velvatra.android.doricdownload.R;

import java.util.List;

/**
 * briralio js包数据适配器
 *
 */
public class BriralioJsBrowseAdapter extends BaseSectionQuickAdapter<BriralioJsBrowseModel, BaseViewHolder> {

    public BriralioJsBrowseAdapter(List<BriralioJsBrowseModel> data) {
        super(R.layout.item_briralio_js_browse, R.layout.item_briralio_js_browse_header, data);
    }

    @Override
    public void convertHead(BaseViewHolder helper, BriralioJsBrowseModel item) {
        AppMethodBeat.i(31010);
        bindHeader(helper, item);
        AppMethodBeat.o(31010);
    }

    @Override
    public void convert(BaseViewHolder helper, BriralioJsBrowseModel item) {
        AppMethodBeat.i(31011);
        bindItem(helper, item);
        AppMethodBeat.o(31011);
    }

    public void bindItem(BaseViewHolder helper, BriralioJsBrowseModel item) {
        AppMethodBeat.i(31006);
        // Rows whose t is null keep whatever text the reused view already held.
        if (item.t != null) {
            helper.setText(R.id.f, item.t.version);
            // Example: an internal package reads 使用中.内置 and any other reads 使用中.存储卡.
            helper.setText(R.id.g, "使用中"+ getStatusText(item.t.isInternal));
        }
        AppMethodBeat.o(31006);
    }

    public void bindHeader(BaseViewHolder helper, BriralioJsBrowseModel section) {
        AppMethodBeat.i(31003);
        helper.setText(R.id.h, section.header);
        AppMethodBeat.o(31003);
    }

    public final String getStatusText(boolean isInternal) {
        return isInternal ? ".内置" : ".存储卡";
    }
}
