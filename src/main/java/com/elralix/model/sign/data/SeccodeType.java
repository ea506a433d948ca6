package com.elralix.model.sign.data;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 用于登录注册时的构造验证码时使用的类型
 */
public class SeccodeType {
    /**注册短信服务的type标识 */
    @Retention(RetentionPolicy.SOURCE)
    public @interface RegistType {
    }

    /**登录短信服务的type标识 */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LoginType {
    }
}
