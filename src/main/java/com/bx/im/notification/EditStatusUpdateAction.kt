/*
 * Forwards "1113" EditStatus notifications to the ChatStatusViewModel given at construction
 * through its onEditStatusReceived. onCustomNotification delegates to updateEditStatus.
 */
package com.bx.im.notification

import com.bx.baseim.notification.BaseCustomNotificationAction
import com.bx.im.ui.ChatStatusViewModel
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.imservice.model.CustomNotification

class EditStatusUpdateAction(val chatStatusViewModel: ChatStatusViewModel) : BaseCustomNotificationAction<EditStatus>("1113", EditStatus::class.java) {
  override fun onCustomNotification(notification: CustomNotification?, type: String?, data: EditStatus?) {
    AppMethodBeat.i(48742)
    updateEditStatus(notification, type, data)
    AppMethodBeat.o(48742)
  }

  fun updateEditStatus(notification: CustomNotification?, type: String?, data: EditStatus?) {
    AppMethodBeat.i(48741)
    // Null payloads are dropped here, so the view model only receives a non-null EditStatus.
    data?.let {
      chatStatusViewModel.onEditStatusReceived(data)
    }
    AppMethodBeat.o(48741)
  }
}
