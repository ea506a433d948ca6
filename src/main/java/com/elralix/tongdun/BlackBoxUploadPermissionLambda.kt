/*
 * Adapts a Boolean callback into a fingerprint SDK start-up, ignoring the Boolean it receives.
 */
package com.elralix.tongdun

import android.content.Context

/**
 * 初始化同盾指纹sdk
 */
internal class BlackBoxUploadPermissionLambda(private val context: Context) : Function1<Boolean, Unit> {
    override fun invoke(p1: Boolean) {
        FmagentManager.initSdk(context = context)
    }

}
