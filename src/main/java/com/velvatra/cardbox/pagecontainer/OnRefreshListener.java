/*
 * Callback run on pull-to-refresh, given the wrapping refresh layout.
 */
package com.velvatra.cardbox.pagecontainer;

import android.view.ViewGroup;

public interface OnRefreshListener {

    void onRefreshPage(ViewGroup pageContainer);

}
