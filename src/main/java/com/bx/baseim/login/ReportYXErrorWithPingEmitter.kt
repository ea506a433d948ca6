/*
 * On subscribe, builds the ping-annotated error JSON for errorMsg on the subscribing thread, emits
 * it once and completes.
 */
package com.bx.baseim.login

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

/**
 * 带PING的错误信息上报给服务端
 */


class ReportYXErrorWithPingEmitter : ObservableOnSubscribe<String> {
    var errorMsg: String? = null
    override fun subscribe(emitter: ObservableEmitter<String>) {
        emitter.onNext(ReportUtil.buildErrorJson(errorMsg))
        emitter.onComplete()
    }

}
