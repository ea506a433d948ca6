package com.velvatra.sona.component.video

/**
 * 跨房连麦 能力抽象
 */
interface ILinkOtherRoom {
}
