package com.elralix.model.home.api;

import com.elralix.net.annotations.FieldNotNull;
import com.elralix.net.annotations.Host;

// 对话接口
@FieldNotNull(enableObject = true)
@Host("https://api.voicechat.example")
public interface DialogApiService {

}
