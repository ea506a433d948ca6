/*
 * Receives follow results: the new Attention on success, or a failure's Throwable.
 */
package com.bx.baseuser.attention;

public interface AttentionCallBack {

    void onAttentionChanged(Attention attention);

    void onAttentionError(Throwable throwable);

}
