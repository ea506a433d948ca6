package com.bx.im.files

/**
 * IMFileCleaner never expires a survivalTime outside 1 to 3.
 */
class IMFileConfig(
    /**文件URL*/
    val url: String,
    /**失败重连次数*/
    val maxRetryCount: Int = 3,
    /**是否优先下载*/
    val prior: Boolean = false,
    /**
     * 文件的存活时间（0:永久有效，1:一周，2:一个月, 3:一天）
     * - 存储到数据库会记录保存时间
     * - 存活时间的不同，清理的方式不同
     * */
    val survivalTime: Int = 0
)
