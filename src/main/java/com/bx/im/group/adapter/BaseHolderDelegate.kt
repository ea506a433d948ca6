package com.bx.im.group.adapter

/**
 * ViewHolder 委派基类模板，定义泛型参数占位。
 *
 * @param <T> 消息类型
 */
abstract class BaseHolderDelegate<T>
