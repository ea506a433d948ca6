package com.elralix.model.home.api;

/**
 * 主要包含登录、注册页接口,及发深呼吸打卡内容相关
 */
public class YuerApi {

}
