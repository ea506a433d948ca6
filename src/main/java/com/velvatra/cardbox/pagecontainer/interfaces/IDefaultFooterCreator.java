/*
 * Builds the footer that becomes SmartRefreshLayout's global default footer.
 */
package com.velvatra.cardbox.pagecontainer.interfaces;

import android.content.Context;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface IDefaultFooterCreator {
    IRefreshFooter createFooter(Context context, RefreshLayout layout);
}
