package com.bx.im.avchat.utils

/**
 * 通话关闭,关闭sender页面
 */
class AVChatCloseSenderEvent
