/*
 * Handles one game-list response. On success, a non-null list is wrapped in a GameInfoResponse and
 * provided to the room driver, and the list is then passed to the callback. On error, the callback
 * receives null. Both paths unregister the subscriber from its delegate afterwards.
 */
package com.velvatra.sona.delegate

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.sona.api.ApiSubscriber
import com.velvatra.sona.data.entity.GameInfoResponse
import com.velvatra.sona.plugin.entity.GameInfo

/*** @description: 获取游戏列表的接口返回 **/
internal class GameListSubscriber(var delegate: GamePluginDelegate, var callback: ((MutableList<GameInfo>?) -> Unit)) : ApiSubscriber<MutableList<GameInfo>>() {

    public override fun onSuccess(data: MutableList<GameInfo>?) {
        AppMethodBeat.i(49616);
        onGameList(data)
        AppMethodBeat.o(49616);
    }

    protected fun onGameList(games: MutableList<GameInfo>?) {
        AppMethodBeat.i(49615);
        // A null list skips provide but is still passed to the callback as null.
        games?.let {
            delegate.getRoomDriver().provide(GameInfoResponse().apply {
                this.list = games
            })
        }
        callback(games)
        delegate.unRegister(this)
        AppMethodBeat.o(49615);
    }

    override fun handleError(e: Throwable) {
        AppMethodBeat.i(49618);
        super.handleError(e)
        callback(null)
        delegate.unRegister(this)
        AppMethodBeat.o(49618);
    }
}
