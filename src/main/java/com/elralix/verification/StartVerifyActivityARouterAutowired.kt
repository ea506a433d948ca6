/*
 * Copies the scene, verifyType and ext string extras from a StartVerifyActivity's intent into its
 * annotated fields. It uses the same keys as the annotations.
 */
package com.elralix.verification

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `StartVerifyActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Any other object type makes this cast throw ClassCastException.
        val substitute = `object` as StartVerifyActivity
        substitute.scene = substitute.getIntent().getStringExtra("scene")
        substitute.verifyType = substitute.getIntent().getStringExtra("verifyType")
        substitute.extraJson = substitute.getIntent().getStringExtra("ext")
    }
}
