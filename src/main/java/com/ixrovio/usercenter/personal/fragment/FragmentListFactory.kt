/*
 * Supplies an empty fragment list through a function-type singleton; invoke delegates to
 * createFragmentList, which the patch dispatcher can short-circuit to return its own result
 * instead.
 */
package com.ixrovio.usercenter.personal.fragment

import androidx.fragment.app.Fragment
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

object FragmentListFactory : () -> ArrayList<Fragment> {
    override fun invoke(): ArrayList<Fragment> {

        AppMethodBeat.i(51785)

        val resp = createFragmentList()

        AppMethodBeat.o(51785)

        return resp
    }

    fun createFragmentList(): ArrayList<Fragment> {
        val result = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 984, 0)
        if (result.isSupported) {
            // The cast checks only that the result is an ArrayList; elements of another type fail
            // later, when they are read as Fragment.
            @Suppress("UNCHECKED_CAST")
            return result.result as ArrayList<Fragment>
        }

        AppMethodBeat.i(51787)

        val list = arrayListOf<Fragment>()

        AppMethodBeat.o(51787)

        return list
    }
}
