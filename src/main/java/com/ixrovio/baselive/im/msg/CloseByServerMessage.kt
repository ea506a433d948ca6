package com.ixrovio.baselive.im.msg

/**
 * 直播间消息（类型 11210）
 */
class CloseByServerMessage : CloseByAnchorMessage(11210)
