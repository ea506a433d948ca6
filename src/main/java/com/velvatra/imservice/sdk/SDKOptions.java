/*
 * Serializable set of SDK start-up options held in public mutable fields, each with its default
 * from a field initializer or the language default; DEFAULT is one shared instance built in the
 * static block.
 */
package com.velvatra.imservice.sdk;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.Serializable;

public class SDKOptions implements Serializable {

    /**
     * Built once by the static block below, so it holds the initializer defaults; its fields are
     * public and mutable, so a write to DEFAULT changes it for every code path that reads it.
     */
    public static final SDKOptions DEFAULT;

    static {
        AppMethodBeat.i(33360);
        DEFAULT = new SDKOptions();
        AppMethodBeat.o(33360);
    }

    /**
     * 初始化SDK是否使用内部提供的assets服务器地址配置列表
     */
    public boolean useAssetServerAddressConfig = false;

    /**
     * 是否在收到消息通知时自动下载附件
     */
    public boolean preloadAttach = true;

    /**
     * 图片/视频缩略图的最大尺寸，单位是px
     */
    public int thumbnailSize = 350;

    /**
     * Starts false because of its explicit initializer.
     */
    public boolean sessionReadAck = false;

    /**
     * 是否提高本进程的优先级
     */
    public boolean improveSDKProcessPriority = true;

    /**
     * 是否在sdk初始化的时候预加载所有服务器地址
     */
    public boolean preLoadServers = true;

    /**
     * 网易云信 Android SDK 数据库加密 Key。
     */
    @Deprecated
    public String databaseEncryptKey;

    public boolean teamNotificationMessageMarkUnread = false;

    /**
     * 是否启用xlog日志
     */
    public boolean useXLog = false;

    /**
     * 云信SDK 存储根目录。
     */
    public String sdkStorageRootPath;

    public boolean animatedImageThumbnailEnabled = false;
    /**
     * 是否要启用异步初始化
     */
    public boolean asyncInitSDK = false;

    /**
     * 是否启用精简IM
     */
    public boolean reducedIM = false;
    /**
     * 是否启用配置检查, 默认为false
     */
    public boolean checkManifestConfig = false;

    /**
     * 是否对长连接接入点获取和登录服务器连接采用延时重连策略，默认为true
     */
    public boolean enableBackOffReconnectStrategy = true;
    /**
     * 是否启用LBS优化
     */
    public boolean enableLBSOptimize = true;

    public boolean enableTeamMsgAck = false;

    /**
     * 是否禁用后台拉活提升服务。默认false，不禁用。
     */
    public boolean disableAwake = false;

    /**
     * Starts null, as do the other String options databaseEncryptKey, sdkStorageRootPath and
     * loginCustomTag.
     */
    public String appKey;

    /**
     * 登录到服务器时携带的自定义参数
     */
    public String loginCustomTag;

    /**
     * Has no initializer, so it starts false as any boolean field does.
     */
    public boolean shouldConsiderRevokedMessageUnreadCount;
}
