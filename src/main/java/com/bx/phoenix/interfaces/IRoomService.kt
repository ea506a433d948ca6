package com.bx.phoenix.interfaces

/**
 * 房间管理器接口
 *
 */
internal interface IRoomService
