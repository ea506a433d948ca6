package com.velvatra.sona.component.video

/**
 * 美颜开关相关回调
 */
interface OnVideoBeautyControlListener {
}
