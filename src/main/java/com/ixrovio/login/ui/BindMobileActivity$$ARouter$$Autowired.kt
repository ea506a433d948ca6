/*
 * Copies the launch extras isFromNew, unionType and idToken from a BindMobileActivity's intent
 * into its public fields, keeping each field's current value when the extra is absent.
 * BindMobileActivity.initViewModels calls ARouter's inject, so the fields are set before initView
 * reads them.
 */
package com.ixrovio.login.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 从 Intent 注入 BindMobileActivity 的路由参数
 */
class `BindMobileActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(target), this, false, 2009, 0).isSupported) {
            return
        }
        fun inject(target: Any?) {
            AppMethodBeat.i(30411)
            serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
            // The cast throws if target is null or not a BindMobileActivity.
            val substitute = target as BindMobileActivity
            // Passing the field as the default leaves it unchanged when the extra is missing.
            substitute.fromNew = substitute?.intent?.getBooleanExtra("isFromNew", substitute.fromNew) ?: substitute.fromNew
            substitute.unionType = substitute.intent?.extras?.getString("unionType", substitute.unionType)
                    ?: substitute.unionType
            substitute.idToken = substitute.intent?.extras?.getString("idToken", substitute.idToken)
                    ?: substitute.idToken
            AppMethodBeat.o(30411)
        }
        inject(target)
    }
}
