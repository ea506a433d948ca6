package com.bx.phoenix.repository.model

import com.bx.phoenix.message.model.CustomNotificationModel

/**
 * A call that came while the app was away, as the server keeps it: the same fields as the call's
 * notification.
 */
class RoomRecordResult : CustomNotificationModel()
