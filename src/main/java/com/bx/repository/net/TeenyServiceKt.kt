/*
 * Lazily builds the teen-mode H5 page URL, without extra parameters, on first read; Java reads it
 * through TeenyServiceKt.
 */
@file:JvmName("TeenyServiceKt")

package com.bx.repository.net

import com.bx.core.service.AppDefines

/**
 * 青少年模式 H5 地址
 */
val H5_TEEY_REST: String? by lazy {
    AppDefines.getDomainH5Url("/bixin/young/index", needParams = false)
}
