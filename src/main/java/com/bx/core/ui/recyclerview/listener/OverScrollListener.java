/*
 * Callback that receives the vertical scroll distance a list could not consume.
 */
package com.bx.core.ui.recyclerview.listener;

public interface OverScrollListener {

    void onOverScroll(int overScroll);

}
