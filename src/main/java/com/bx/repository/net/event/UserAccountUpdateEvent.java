/*
 * Event object with one public userId field; refreshAccountInfo posts it without setting userId.
 */
package com.bx.repository.net.event;

/**
 * 有用户相关属性更新时发出
 */
public class UserAccountUpdateEvent {
    public String userId;
}
