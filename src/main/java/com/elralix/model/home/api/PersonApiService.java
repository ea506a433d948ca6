package com.elralix.model.home.api;

import com.elralix.net.annotations.FieldNotNull;
import com.elralix.net.annotations.Host;

/*
个人首页(设置)
 */
@Host("https://api.dubbing.example")
@FieldNotNull(enableObject = true)
public interface PersonApiService {

}
