package com.bx.basecontainer.skin

import com.alibaba.android.arouter.launcher.ARouter

object SkinManager : SkinService {

    // Skin service resolved lazily through ARouter
    private val wrapper = lazy {
        // Default lazy mode is synchronized, so this lookup runs once, on first access.
        ARouter.getInstance().navigation(SkinService::class.java)
    }
}
