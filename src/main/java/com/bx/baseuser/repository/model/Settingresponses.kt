/*
 * Declares the string keys for the settings screens: the *_SETTING constants and RECEIVE_RANGEl
 * name whole pages, and the rest name single options on them. StartUpUserSetting matches these
 * values exactly, case included, when it looks up its switchInfo and tagInfo maps, so changing a
 * value changes which entry is read.
 */
package com.bx.baseuser.repository.model

/**
 * @description 设置页面的配置
 */
const val PRIVACY_SETTING = "privacyPage"  //隐私设置页面设置的key
const val PRIVACY_PERMISSION_SETTING = "privacyPermissionSetting"
const val PRIVACY_SETTING_BROWSING = "browsing" // 浏览和被浏览
const val PRIVACY_SETTING_ACTIVE_TIME = "activeTime" // 活跃时间
const val PRIVACY_SETTING_CHAT_READ = "chatRead"  // 私聊已读显示
const val PRIVACY_SETTING_GAME_CARD = "gameCard"  // 游戏资历
const val PRIVACY_SETTING_GIFT_WALL = "giftWall"  // 礼物墙
const val PRIVACY_SETTING_LIVEROOMTAG = "liveroomTag"  // 直播行为
const val PRIVACY_SETTING_PERSONAL_SERVICE = "personalService"  // 个性服务
const val PRIVACY_SETTING_PERSONALROOMTAG = "privacyChatroomTag"  // roomTag
const val PRIVACY_SETTING_LOCATION = "location"  // 显示位置
const val PRIVACY_SETTING_NEARTIMELINE = "nearTimeline" // 附近动态
const val PRIVACY_SETTING_ALLTIMELINE = "allTimeline" // 陌生人动态
const val PRIVACY_SETTING_CHATROOMTAG = "chatroomTag" //显示语聊房标签
const val PRIVACY_SETTING_USER_WELCOME = "userWelcomeNewMessage" // 打招呼消息
/**
 * Page key for message reminders; the MSG_SETTING_* constants below name its options, though
 * MSG_SETTING_RANGE belongs to the receive-range page.
 */
const val MSG_SETTING = "msgNotifyPage" // 消息提醒页面设置的key
const val MSG_SETTING_LIVEMESSAGE = "liveMessage" // 直播消息
const val MSG_SETTING_CHATROOM_MESSAGE = "chatroomMessage" // 语聊消息
const val MSG_SETTING_FRIEND_DYNAMICS = "friendDynamics" // 好友动态消息
const val MSG_SETTING_SOUND = "sound" // 声音
const val MSG_SETTING_VIBRATOR = "vibrator" // 震动
const val MSG_SETTING_THUMBSUP = "thumbsUp" // 点赞
const val MSG_SETTING_RECOMMEND = "bixinRecommend" // 技能推荐
const val MSG_SETTING_BANNER = "bixinBanner" // 文字广告
const val MSG_SETTING_DETAIL="detailMessageContent" //消息内容模式
const val MSG_SETTING_MSG_CANCEL="chatSetting_msgCancel" //消息撤回
const val MSG_SETTING_GREETING="greetingMessage" //打招呼消息提醒
const val  COMMON_SETTING="commonPage" // 常用设置
/**
 * StartUpUserSetting.isBackgroundPlay reads this key from switchInfo; the next key has the same
 * comment but backs isSmallWindow.
 */
const val  COMMON_SETTING_BACKGROUND_PLAY="backgroundPlay" // 小窗和后台播放
const val  COMMON_SETTING_SMALL_WINDOW_PLAY="smallWindowPlay" // 小窗和后台播放
/**
 * Page key paired with MSG_SETTING_RANGE, the option key on that page.
 */
const val  RECEIVE_RANGEl="msgReceiveRangePage" //消息接收范围
const val  MSG_SETTING_RANGE="receiveMsgRange" //消息接收范围
const val  COMMON_SETTING_DOUBLEHIT_GIFT="doubleHitGift" //双击礼物
const val  COMMON_SETTING_DOUBLEHIT_GIFT_MVP="doubleHitGiftMvp" //双击礼物
const val COMMON_SETTING_PLAY_WIFI_MOBILE="networkMobileAndWifi" //移动网络和wifi播放
const val COMMON_SETTING_PLAY_WIFI="networkWifi" //wifi下播放
const val COMMON_SETTING_PLAY_CLOSE="networkClose" //关闭播放
const val Request_Key_New_Message="newMessage" //新消息
/**
 * The only key shown that is read from the string map tagInfo rather than the Int map switchInfo;
 * its value starts with a capital V.
 */
const val  REQUEST_KEY_VIDEO_AUTO_PLAY="VideoAutoPlay" //视频号自动播放
