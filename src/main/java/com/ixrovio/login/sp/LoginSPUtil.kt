/*
 * Stores third-party login details as one JSON string in the "xxq_login" preference store, through
 * a single lazily created instance. A save serializes the info under one key, and a load reads
 * that key back and parses it.
 */
package com.ixrovio.login.sp

import com.elralix.net.util.JsonUtil
import com.velvatra.commonlib.utils.sp.BaseSPUtil
import com.velvatra.environment.EnvironmentService

import kotlin.LazyThreadSafetyMode
import kotlin.jvm.JvmStatic

/**
 * 用于保存相关登录的一些信息
 */
class LoginSPUtil private constructor() : BaseSPUtil(EnvironmentService.getInstance().getContext(), "xxq_login") {

    companion object {
        /**
         * Built on first access under a lock, so concurrent first callers get the same object.
         */
        private val instanceHolder = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { LoginSPUtil() }

        @JvmStatic
        fun getInstance() = resolveInstance()

        private fun resolveInstance() = instanceHolder.value
    }

    /**
     * 保存第三方信息
     */
    fun saveThirdToken(info: ThirdTokenInfo?) {
        putString("key_third_token", JsonUtil.toJson(info))
    }

    /**
     * 读取第三方信息
     */
    fun loadThirdToken(): ThirdTokenInfo? {
        // An empty default makes a missing key return null without any parsing.
        getString("key_third_token", "").takeIf {
            it.isNotEmpty()
        }?.run {
            return JsonUtil.fromJson(this, ThirdTokenInfo::class.java)
        }
        return null
    }
}
