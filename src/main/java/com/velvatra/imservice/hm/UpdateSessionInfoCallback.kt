/*
 * When the call succeeds, deletes the session info that HermesSDK's session info manager holds for
 * the returned session's type value and contact id; errors do nothing.
 */
package com.velvatra.imservice.hm

import com.velvatra.hermes.common.consts.HermesException
import com.velvatra.hermes.common.entity.ISession
import com.velvatra.hermes.common.impl.ICallback
import com.velvatra.hermes.sdk.HermesSDK

class UpdateSessionInfoCallback : ICallback<ISession> {
    override fun onError(error: HermesException) {}

    override fun onSuccess(data: ISession) {
        onSessionUpdated(data)
    }

    private fun onSessionUpdated(data: ISession) {
        HermesSDK.getSessionInfoManager().deleteSessionInfo(data.sessionType.value, data.contactId)
    }
}
