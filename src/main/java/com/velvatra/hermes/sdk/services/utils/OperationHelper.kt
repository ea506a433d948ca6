/*
 * Holds process-wide references: a connection adapter that can be set within the module, and a
 * session config factory that is a val fixed at null.
 */
package com.velvatra.hermes.sdk.services.utils

import com.velvatra.hermes.adapter.ConnectionAdapter
import com.velvatra.hermes.sdk.services.interfaces.ISessionConfigInfoFactory

object OperationHelper {
    internal var connectionAdapter: ConnectionAdapter? = null

    val sessionConfigInfoFactory: ISessionConfigInfoFactory? = null
}
