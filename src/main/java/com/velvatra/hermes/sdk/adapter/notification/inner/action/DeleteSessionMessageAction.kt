/*
 * Deletes a session, or listed messages in it, when the server pushes such a notice. Work runs on
 * HermesThread; dtype "sessionId" deletes the session, "msg" deletes each id in msgIds, and any
 * other dtype does nothing.
 */
package com.velvatra.hermes.sdk.adapter.notification.inner.action

import com.velvatra.hermes.common.logger.HLogUtil
import com.velvatra.hermes.common.thread.HermesThread
import com.velvatra.hermes.sdk.adapter.message.MessageManager
import com.velvatra.hermes.sdk.adapter.notification.custom.BaseCustomNotificationAction
import com.velvatra.hermes.sdk.adapter.session.SessionManager
import org.json.JSONArray

class DeleteSessionMessageAction(type: String) : BaseCustomNotificationAction<DeleteSessionMessageBean>(type,DeleteSessionMessageBean::class.java) {

    private val sessionDtype = "sessionId"
    private val messageDtype = "msg"
    //服务端下推通知，删除会话或会话下的消息
    override fun onAction(type: String,data: DeleteSessionMessageBean) {
        HermesThread.post{
            val dtype = data.dtype
            val sessionId =data.sessionId
            val msgIds = data.msgIds

            // Checked before dtype, so a message deletion without a session id is dropped too.
            if(sessionId.isNullOrEmpty()){
                return@post
            }

            if(dtype == sessionDtype){
                SessionManager.requireInstance().deleteSession(sessionId, false)
            }else if (dtype == messageDtype){
                try {
                    // msgIds holds a JSON array as text. Each element is turned into a string, so
                    // "[\"a1\",5]" deletes message "a1" and then "5".
                    val jasonArray = JSONArray(msgIds)
                    val length = jasonArray.length()

                    for (i in 0 until length) {
                        val value = jasonArray.get(i)
                        val messageId = value.toString()

                        MessageManager.getInstance().deleteMessage(messageId,false)
                    }
                }catch (e:Exception){
                    HLogUtil.logDebug("DeleteMessageAction","DeleteMessageAction:$e")
                }
            }
        }
    }
}
