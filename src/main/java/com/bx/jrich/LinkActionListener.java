/*
 * Callback a text view implements to receive a tapped LinkActionSpan's URL, action and text.
 */
package com.bx.jrich;

/**
 * 链接事件监听器
 */
public interface LinkActionListener {
    void onLinkAction(String url, String action, String text);
}
