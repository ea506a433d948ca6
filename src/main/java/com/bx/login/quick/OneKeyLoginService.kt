/*
 * Declares a keepable ARouter provider interface for one-key login whose default init only records
 * trace entry and exit.
 */
package com.bx.login.quick

import android.content.Context
import androidx.annotation.Keep
import com.alibaba.android.arouter.facade.template.IProvider
import com.bx.soraka.trace.core.AppMethodBeat

@Keep
interface OneKeyLoginService : IProvider {

    override fun init(context: Context) {
        AppMethodBeat.i(23637)
        AppMethodBeat.o(23637)
    }

    @Suppress("unused")
    companion object
}
