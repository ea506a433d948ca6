/*
 * Scene name strings that are passed to Soraka for tracing login and connection workflows.
 */
package com.bx.im.common

/**
 * Soraka scenes
 */
object SorakaScene {
    val EventLoginAndConnectIM = "LoginAndConnectIMWorkflowScene"//登录+单聊建连和群注册流程
    val LoginAndLoginTrtcJoinRoom = "LoginAndLoginTrtcJoinRoomWorkflowScene"//登录trtc流程

}
