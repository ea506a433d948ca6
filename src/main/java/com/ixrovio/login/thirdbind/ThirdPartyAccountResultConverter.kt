/*
 * Turns a network ResponseResult holding the account list into one ThirdPartyAccountResult page
 * for the paging view model. apply only delegates to convertResult.
 */
package com.ixrovio.login.thirdbind

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.login.data.response.ThirdPartyAccount
import com.ixrovio.login.data.response.ThirdPartyAccountResult
import com.elralix.net.bean.ResponseResult
import com.velvatra.avenger.base.PatchDispatcher
import io.reactivex.functions.Function

object ThirdPartyAccountResultConverter :

    Function<ResponseResult<List<ThirdPartyAccount>>, ThirdPartyAccountResult> {
    init {
        AppMethodBeat.i(31512)
        AppMethodBeat.o(31512)
    }
    override fun apply(result: ResponseResult<List<ThirdPartyAccount>>): ThirdPartyAccountResult {
        AppMethodBeat.i(31509)
        val convertResult = convertResult(result)
        AppMethodBeat.o(31509)
        return convertResult
    }

    fun convertResult(
        result: ResponseResult<List<ThirdPartyAccount>>
    ): ThirdPartyAccountResult {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(result),this,false,2098,0)
        if (patchResult.isSupported){
            return patchResult.result as ThirdPartyAccountResult
        }
        AppMethodBeat.i(31510)
        val pageResult = ThirdPartyAccountResult()
        // The list comes back whole, in one response, so the result always marks itself as the
        // last page.
        pageResult.end = true
        // The safe cast keeps the data only if it is an ArrayList. Null data or any other List
        // type gives a null list instead of a crash.
        pageResult.list = result.data as? ArrayList<ThirdPartyAccount>
        AppMethodBeat.o(31510)
        return pageResult
    }
}
