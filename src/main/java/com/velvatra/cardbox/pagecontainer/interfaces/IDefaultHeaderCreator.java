/*
 * Builds the header that becomes SmartRefreshLayout's global default header.
 */
package com.velvatra.cardbox.pagecontainer.interfaces;

import android.content.Context;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface IDefaultHeaderCreator {
    IRefreshHeader createHeader(Context context, RefreshLayout layout);
}
