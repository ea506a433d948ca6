/*
 * Error callback that ignores every throwable it receives, including null.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect.view.notice

/**
 * 默认的错误回调，不做处理
 */
object DefaultLoadErrorCallback : (Throwable?) -> Unit {
    override fun invoke(throwable: Throwable?) {
        // IGNORED
    }
}
