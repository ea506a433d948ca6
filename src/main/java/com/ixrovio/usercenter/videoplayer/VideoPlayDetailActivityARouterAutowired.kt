/*
 * Copies navigation extras into a VideoPlayDetailActivity's public fields when ARouter injects it.
 * bizId and commentId are read from the extras bundle, bizType from the videoBizType key and
 * extType from the extType key. A field keeps its current default when its key is missing, or, for
 * the strings, when the bundle is null or holds null. The object passed in must be a
 * VideoPlayDetailActivity, or the cast throws.
 */
package com.ixrovio.usercenter.videoplayer

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

class `VideoPlayDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        if (PatchDispatcher.dispatch(arrayOf(`object`), this, false, 804, 0).isSupported) {
            return
        }
        AppMethodBeat.i(49782);
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = `object` as VideoPlayDetailActivity
        substitute.bizId = substitute.intent.extras?.getString("bizId", substitute.bizId)?: substitute.bizId
        substitute.bizType = substitute.intent.getIntExtra("videoBizType", substitute.bizType)
        substitute.commentId = substitute.intent.extras?.getString("commentId", substitute.commentId)?:substitute.commentId
        substitute.extType = substitute.intent.getIntExtra("extType", substitute.extType)
        AppMethodBeat.o(49782);
    }
}
