/*
 * Copies isFromNew, unionType and idToken from the launching intent into a BindMobileSimActivity.
 * Each field keeps its current value when its extra is missing.
 */
package com.ixrovio.login.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by the activity's class name plus "$$ARouter$$Autowired".
class `BindMobileSimActivity$$ARouter$$Autowired` : ISyringe {

    //声明序列化对象
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)

        val substitute = `object` as BindMobileSimActivity

        substitute.isFromNew = substitute.intent.getBooleanExtra("isFromNew", substitute.isFromNew)

        // A null extras bundle skips getString and leaves the field unchanged. getBooleanExtra
        // needs no such check because it returns the given default itself.
        substitute.unionType = if (substitute.intent.extras == null) substitute.unionType
        else substitute.intent.extras!!.getString("unionType", substitute.unionType)

        substitute.idToken = if (substitute.intent.extras == null) substitute.idToken
        else substitute.intent.extras!!.getString("idToken", substitute.idToken)

    }
}
