/*
 * Result subscriber that, on success, asks the fragment held by the given EditUserAvatarBrick to
 * reload user info if that fragment is an EditUserInfoFragment.
 */
package com.ixrovio.usercenter.personal.edit.brick

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.usercenter.personal.edit.fragment.EditUserInfoFragment
import com.velvatra.avenger.base.PatchDispatcher

class DeleteVideoSubscriber(private val brick: EditUserAvatarBrick) : XxqResultSubscriber<Any>() {

    override fun onSuccesses(entity: Any?) {
        // A supported dispatch result ends the call here, so neither the base success handling nor
        // the reload runs.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(entity), this, false, 915, 0).isSupported) {
            return
        }
        AppMethodBeat.i(51408)
        super.onSuccesses(entity)
        if (brick.mFragment is EditUserInfoFragment) {
            (brick.mFragment as EditUserInfoFragment).loadUserInfo()
        }
        AppMethodBeat.o(51408)
    }
}
