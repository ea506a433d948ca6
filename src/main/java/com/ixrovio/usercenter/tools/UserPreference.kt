/*
 * A shared-preferences helper over the file "xxq_user", opened with EnvironmentService's context;
 * it adds no members of its own.
 */
package com.ixrovio.usercenter.tools

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.commonlib.utils.sp.BaseSPUtil
import com.velvatra.environment.EnvironmentService

class UserPreference : BaseSPUtil(EnvironmentService.getInstance().getContext(), "xxq_user") {

    init {
        AppMethodBeat.i(52519)
        AppMethodBeat.o(52519)
    }

    companion object {
    }
}
