package com.ixrovio.anchorcenter.livevideo

import com.alibaba.android.arouter.facade.template.ISyringe

/**
 * Copies the route's extras into [LiveVideoPlayActivity]'s @Autowired fields, as ARouter's
 * processor would: the recording under "liveVideoInfo".
 */
class `LiveVideoPlayActivity$$ARouter$$Autowired` : ISyringe {
    override fun inject(target: Any) {
        val substitute = target as LiveVideoPlayActivity
        substitute.liveVideoInfo = substitute.intent.getParcelableExtra("liveVideoInfo") ?: substitute.liveVideoInfo
    }
}
