/*
 * Fills the fragment's categoryId from its "ext" string argument; with no arguments or no such key
 * it becomes null, and loadItems then receives an empty string.
 */
package com.ixrovio.live.pages.community

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `CommunityRecommendLiveFragment$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // A target of any other type makes this cast throw.
        val substitute = target as CommunityRecommendLiveFragment
        substitute.categoryId = substitute.arguments?.getString("ext")
    }
}
