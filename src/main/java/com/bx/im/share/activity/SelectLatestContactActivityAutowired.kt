/*
 * Copies the "isMentionFriend" boolean extra into the activity's field and keeps the current value
 * when the extra is absent; AppMethodBeat markers with the same id bracket the work.
 */
package com.bx.im.share.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat

class SelectLatestContactActivityAutowired : ISyringe {
	private var serializationService: SerializationService? = null
	@Suppress("UNCHECKED_CAST")
	override fun inject(`object`: Any) {
		AppMethodBeat.i(44285)
		this.serializationService =ARouter.getInstance().navigation(SerializationService::class.java)
		
		// A target of any other type throws ClassCastException here.
		val substitute = `object` as SelectLatestContactActivity
	substitute.isMentionFriend = substitute.intent.getBooleanExtra("isMentionFriend", substitute.isMentionFriend)
		AppMethodBeat.o(44285)
	}
}
