package com.bx.phoenix.interfaces

/**
 * 房间信息的通知回调
 *
 */
interface RoomCallback {

    /**
     * 房间回调与结果，无论成功或失败
     *
     * @param isSuccess 是否成功(true为成功，false为失败)
     * @param roomId 房间ID
     * @param userId 执行该操作的用户ID
     * @param errCode 错误码
     */
    fun onRoomCallback(
        isSuccess: Boolean,
        roomId: String? = null,
        userId: String? = null,
        errCode: String? = null
    )
}
