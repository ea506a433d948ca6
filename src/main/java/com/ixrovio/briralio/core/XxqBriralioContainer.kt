/*
 * Builds one XxqBriralioComponent per Briralio alias, each set up on the shared root view, and
 * keeps them in the inherited mComponents list. The single-argument setup and components stay
 * empty, because components come only from the alias-array setup.
 */
package com.ixrovio.briralio.core

import android.view.ViewGroup
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.base.BaseContainer
import com.velvatra.avenger.base.PatchDispatcher

/**
 * Holds one XxqBriralioComponent per Briralio alias rather than class-listed components.
 */
class XxqBriralioContainer : BaseContainer() {

    fun setup(liveBriralioAliasArray: Array<String>, rootView: ViewGroup) {
        val patch = PatchDispatcher.dispatch(arrayOf<Any>(liveBriralioAliasArray, rootView), this, false, 6478, 0)
        if (patch.isSupported) {
            return
        }
        AppMethodBeat.i(36551)
        // Components are built only on the first call that brings aliases. Later calls, or a call
        // with an empty array, leave the list unchanged, and a duplicated alias yields two
        // components.
        if (mComponents.isEmpty() && liveBriralioAliasArray.isNotEmpty()) {
            liveBriralioAliasArray.forEach {
                mComponents.add(XxqBriralioComponent().apply { setup(it, rootView) })
            }
        }
        AppMethodBeat.o(36551)
    }

    /**
     * 组件在 setup(liveBriralioAliasArray, rootView) 中按别名创建，这里不做处理
     */
    override fun setup(rootView: ViewGroup) {
        val patch = PatchDispatcher.dispatch(arrayOf<Any>(rootView), this, false, 6478, 1)
        if (patch.isSupported) {
            return
        }
        AppMethodBeat.i(36553)
        AppMethodBeat.o(36553)
    }

    /**
     * 组件为空，容器不做处理
     */
    override fun components(): List<Class<out BaseComponent>> {
        val patch = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 6478, 2)
        if (patch.isSupported) {
            return patch.result as List<Class<out BaseComponent>>
        }
        AppMethodBeat.i(36555)
        val listOf = emptyList<Class<out BaseComponent>>()
        AppMethodBeat.o(36555)
        return listOf
    }
}
