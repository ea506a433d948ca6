/*
 * Payload of a session or message deletion notice; msgIds holds a JSON array as text.
 */
package com.velvatra.hermes.sdk.adapter.notification.inner.action

import java.io.Serializable

data class DeleteSessionMessageBean(val dtype:String,val sessionId:String,val msgIds:String):Serializable
