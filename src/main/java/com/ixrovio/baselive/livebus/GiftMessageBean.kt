package com.ixrovio.baselive.livebus

/**
 * 自己送给观众的礼物消息（LiveEvent.ReceiveMyselfGiveMsg 携带）
 */
class GiftMessageBean
