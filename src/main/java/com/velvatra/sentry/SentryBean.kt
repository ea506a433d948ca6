package com.velvatra.sentry

import java.io.Serializable
import kotlin.jvm.JvmField

/**
 *

--属性列表明细--
SentryBean sentry 接口
appName sentry.app_name          应用Name
appUtm sentry.app_utm            渠道  google

F adid sentry.adid 可选值 adid
F availableSpace sentry.available_space 用户手机可用空间
F band sentry.band 移动信号
F boot sentry.boot 开机时长
F cpuCount sentry.cpu_count cpu核数
F debuggable sentry.debuggable 是否Debuggable
F debugger sentry.debugger 是否Debugger
appVersion sentry.app_version       应用版本 6.1.0
F deviceBrand sentry.device_brand        用户手机品牌 samsang
F deviceModel sentry.device_model         用户手机型号 Mate 20
F doubleOpen sentry.double_open(module:Li.sl) 双开 1
F hook sentry.hook(module:Rm.hk) Hook
F input sentry.input 获取输入法列表
F mem sentry.mem 应用内存分配情况
F osVersion sentry.os_version           Android版本 9  （非Android 填0）
F os sentry.os                 操作系统 android
F osver sentry.osver 操作系统版本
F proxyV2 sentry.proxy_v2  是否代理
F root sentry.root(module:Rt.rt) Root
F screen sentry.screen 屏幕密度：1080*2244
F sdkver sentry.sdkver sdk版本:1.0.0
F sf_md5 sentry.sf_md5 sentryFlag的md5
F simulator sentry.simulator(module:Si.si) 模拟器
F smId sentry.sm_id 数盟ID
F t sentry.t 采集时间戳精确到毫秒
F totalSpace sentry.total_space 手机总空间
F uid sentry.uid 用户Id  (启动参数)
F wifiip sentry.wifiip wifi ip地址

--属性列表明细 END--

 */

data class SentryBean(
    @JvmField var appName : String? = "",
    @JvmField var appUtm : String? = "",
    @JvmField var appVersion : String? = "",
    @JvmField var os : String? = "",
    @JvmField var osVersion : Int? = 0,
    @JvmField var uid : String? = "",
    @JvmField var smId : String? = "",
    @JvmField var deviceBrand : String? = "",
    @JvmField var deviceModel : String? = "",
    @JvmField var doubleOpen : VirtualApp? = null,
    @JvmField var simulator : String? = "",
    @JvmField var hook : XposeClass? = null,
    @JvmField var root : RootClass? = null,
    @JvmField var adid : String? = null,
    @JvmField var availableSpace : Long? = 0,
    @JvmField var band : String? = "",
    @JvmField var boot : Long? = 0,
    @JvmField var cpuCount : Int? = 0,
    @JvmField var debuggable : Int? = 0,
    @JvmField var debugger : Int? = 0,
    @JvmField var input : List<String>? = null,
    @JvmField var mem : Long? = 0,
    @JvmField var osver : String? = "",
    @JvmField var proxyV2 : String? = "",
    @JvmField var screen : String? = "",
    @JvmField var sdkver : String? = "",
    @JvmField var t : Long? = 0,
    @JvmField var totalSpace : Long? = 0,
    @JvmField var wifiip : String? = "",
    @JvmField var sf_md5 : String? = ""
) : Serializable
