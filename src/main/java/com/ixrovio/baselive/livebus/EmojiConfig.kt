package com.ixrovio.baselive.livebus

/**
 * 卡片口令提交时所带的表情配置（LiveEvent.CardKeyCommitEvent 携带）
 */
class EmojiConfig
