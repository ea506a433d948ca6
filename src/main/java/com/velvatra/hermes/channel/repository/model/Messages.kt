package com.velvatra.hermes.channel.repository.model

/**
 * Description:是否使用云信，未配置时默认使用
 */
fun isYunxin(config: ImYunxinConfig?) = config?.let { it.useYx == 1 } ?: true
