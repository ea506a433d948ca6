package com.bx.core.base.viewmodel

import com.elralix.net.lift.ResultSubscriber

/**
 * 接收并丢弃内容
 */
class EmptyResultSubscriber : ResultSubscriber<Any>(false)
