/*
 * Copies the "path" string from the launching intent's extras into CustomAddPreViewActivity.path,
 * keeping the field's current value when there are no extras or no such key; it also fetches a
 * SerializationService from ARouter before casting the target.
 */
package com.bx.im.emoji.custom

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * <h1>注解处理器自动生成的代码</h1>
 */
public class `CustomAddPreViewActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as CustomAddPreViewActivity
        substitute.path = if (substitute.getIntent().getExtras() == null) substitute.path else substitute.getIntent().getExtras()!!.getString("path", substitute.path)
    }
}
