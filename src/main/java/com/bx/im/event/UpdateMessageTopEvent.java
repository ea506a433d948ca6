package com.bx.im.event;

/**
 * 置顶数据更新推送
 */
public class UpdateMessageTopEvent {
}
