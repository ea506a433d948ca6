/*
 * Contract for recognising a push-launched Intent, handling it and extracting its target Uri;
 * every method takes a nullable Intent.
 */
package com.velvatra.pushservice.interfaces

import android.content.Intent
import android.net.Uri

interface IOfflinePushService {

    fun isPushIntent(intent:Intent?):Boolean

    fun handleOfflineIntent(intent: Intent?)

    fun getPushUri(intent: Intent?):Uri?
}
