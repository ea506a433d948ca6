/*
 * Reduces the version endpoint's response to its version number for a ResultCallback<Long>, such
 * as SessionInfoFetchCallback. After the center is released, both outcomes are dropped and the
 * wrapped callback is never invoked.
 */
package com.velvatra.hermes.adapter.session

import com.velvatra.hermes.channel.repository.model.Callback
import com.velvatra.hermes.channel.repository.model.ResultCallback
import com.velvatra.hermes.sdk.net.entity.SessionVersion
import com.velvatra.hermes.channel.repository.model.SessionVersionRequest

internal class SessionVersionCallback(
    private val center: SessionInfoCenter,
    private val callback: ResultCallback<Long>?
) : Callback<SessionVersionRequest, SessionVersion> {
    override fun onSuccess(request: SessionVersionRequest, response: SessionVersion) {
        if (center.isReleased)
            return
        callback?.onSuccess(response.version)
    }

    override fun onError(request: SessionVersionRequest, e: Throwable?) {
        if (center.isReleased)
            return
        callback?.onFailure(e)
    }

}
