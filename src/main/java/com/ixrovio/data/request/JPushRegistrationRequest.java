/*
 * Plain data holder for a push registration request. Every field is public and starts null, except
 * appId and platform, which the constructor sets to fixed values.
 */
package com.ixrovio.data.request;

import com.bx.soraka.trace.core.AppMethodBeat;

public class JPushRegistrationRequest {
    /**
     * 注册id
     */
    public String registrationId;

    public Integer platform;

    /**
     * 极光渠道
     */
    public String  channel;

    public Integer appId;

    /**
     * 	终端号
     */
    public String deviceId;

    /**
     * 	别名
     */
    public String alias;

    /**
     * 标签
     */
    public String tags;
    /**
     * Kept beside the current deviceId and registrationId; nothing here fills them.
     */
    public String oldDeviceId;
    public String oldRegistrationId;
    /**
     * 通知开关 "1" 开 "0" 关
     */
    public String notificationStatus;
    /**
     * 1 极光，其它为厂商通道
     */
    public Integer regIdType;

    public JPushRegistrationRequest() {
        AppMethodBeat.i(35659);
        // These are only defaults; callers can overwrite these public fields after construction.
        this.appId = 30;
        this.platform = 1;
        AppMethodBeat.o(35659);
    }
}
