/*
 * Copies routing extras from the launching intent onto a GroupMessageActivity's fields. Each field
 * passes its current value as the default, so a missing key leaves it unchanged. The string fields
 * are skipped entirely when the intent carries no extras bundle.
 */
package com.bx.im.group

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat

class `GroupMessageActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        AppMethodBeat.i(42357)
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // A target of any other type throws ClassCastException here.
        target as GroupMessageActivity
        // Bundle.getString with a default also returns that default when the key maps to null, so
        // a null extra never clears a preset value.
        target.groupId = if (target.intent.extras== null) target.groupId else target.intent.extras!!.getString(
            "groupId", target.groupId
        )
        target.groupName = if (target.intent.extras== null) target.groupName else target.intent.extras!!.getString(
            "groupName", target.groupName
        )
        target.groupAvatar = if (target.intent.extras== null) target.groupAvatar else target.intent.extras!!.getString(
            "groupAvatar", target.groupAvatar
        )
        // getIntExtra also falls back to the default when the intent has no extras at all, so the
        // int fields need no null check.
        target.groupMemberNumber = target.intent.getIntExtra(
            "groupMemberNumber", target.groupMemberNumber
        )
        target.unreadCount = target.intent.getIntExtra("unreadCount", target.unreadCount)
        AppMethodBeat.o(42357)
    }
}
