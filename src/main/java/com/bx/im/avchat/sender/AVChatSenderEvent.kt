/*
 * Carries an integer caller-side status; the activity posts status 1 on accept.
 */
package com.bx.im.avchat.sender

/**
 * 发起音视频状态（主动拨打方）
 */
class AVChatSenderEvent {
    val status: Int

    constructor(status: Int) {
        this.status = status
    }

    constructor(status: Int, roomId: String?) {
        this.status = status
    }

    companion object
}
