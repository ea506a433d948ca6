package com.ixrovio.briralio.event

/**
 * 弹窗里的第一页要返回时的广播：打开着的脚本弹窗收到后关闭
 */
class DialogPopEvent
