package com.elralix.model.home.api;

import com.elralix.net.annotations.FieldNotNull;
import com.elralix.net.annotations.Host;

/**
 * 主要包含登录、注册页接口,及发深呼吸打卡内容相关
 */
@Host("https://api.dubbing.example")
@FieldNotNull(enableObject = true)
public interface YuerApiService {

}
