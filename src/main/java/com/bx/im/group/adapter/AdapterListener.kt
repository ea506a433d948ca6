package com.bx.im.group.adapter

/**
 * 群聊适配器操作监听接口。
 * <p>
 * 作为 ViewHolder 持有的适配器回调的标记类型，具体回调由 [AdapterDelegate] 提供。
 */
interface AdapterListener
