/*
 * Turns room component messages into calls on a bound GameObserver and relays game-group
 * connection messages to the room's game component. Game lifecycle messages become
 * dispatchGameEvent calls, business messages become dispatchBusiness calls, and incoming
 * connection messages become GameMessage sends. Every outgoing path first checks that the room
 * driver has a GAME component and then posts a Runnable to the driver, so observer calls and sends
 * run wherever post schedules them, not on the thread that called onMessage. createPlugin hands a
 * non-null GameConfig to the driver and returns the delegate itself.
 */
package com.velvatra.sona.delegate

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.sona.component.ComponentMessage
import com.velvatra.sona.component.connection.ConnectionMessage
import com.velvatra.sona.component.connection.MessageGroupEnum
import com.velvatra.sona.component.connection.MessageItemEnum
import com.velvatra.sona.component.game.GameMessage
import com.velvatra.sona.component.game.GameMessageTransformer
import com.velvatra.sona.driver.ComponentType
import com.velvatra.sona.driver.RoomDriver
import com.velvatra.sona.plugin.GamePlugin
import com.velvatra.sona.plugin.SonaPlugin
import com.velvatra.sona.plugin.config.GameConfig
import com.velvatra.sona.plugin.config.PluginConfig
import com.velvatra.sona.plugin.entity.GameBusinessBean
import com.velvatra.sona.plugin.entity.GameData
import com.velvatra.sona.plugin.entity.GameEvent
import com.velvatra.sona.plugin.entity.PluginEnum
import com.velvatra.sona.plugin.observer.GameObserver
import com.velvatra.sona.plugin.observer.PluginObserver

internal class GamePluginDelegate(private val roomDriver: RoomDriver) : SonaPluginDelegate(), GamePlugin, GameObserver {
    private var observer: GameObserver? = null

    init {
        AppMethodBeat.i(49666);
        AppMethodBeat.o(49666);
    }

    public override fun createPlugin(config: PluginConfig?): SonaPlugin<*, *> {
        AppMethodBeat.i(49657);
        val configurePlugin = this.configurePlugin(config as GameConfig?)
        AppMethodBeat.o(49657);
        return configurePlugin
    }


    override fun bindObserver(observer: PluginObserver?) {
        AppMethodBeat.i(49652);
        setObserver(observer as GameObserver?)
        AppMethodBeat.o(49652);
    }

    /**
     * Exposed so GameListSubscriber can provide list responses to this delegate's room driver.
     */
    fun getRoomDriver(): RoomDriver {
        return roomDriver
    }


    public override fun onMessage(type: ComponentMessage?, message: Any?) {
        AppMethodBeat.i(49637);
        if (type != null) {
            when (type) {
                // Each of the six GAME_* component messages maps to the GameEvent of the same
                // name; the message must be a non-null GameData or the cast throws.
                ComponentMessage.GAME_TEAM -> {
                    message as GameData
                    dispatchGameEvent(GameEvent.GAME_TEAM_ING, message)
                }
                ComponentMessage.GAME_TEAM_END -> {
                    message as GameData
                    dispatchGameEvent(GameEvent.GAME_TEAM_END, message)
                }

                ComponentMessage.GAME_START -> {
                    message as GameData
                    dispatchGameEvent(GameEvent.GAME_START, message)
                }

                ComponentMessage.GAME_END -> {
                    message as GameData
                    dispatchGameEvent(GameEvent.GAME_END, message)
                }

                ComponentMessage.GAME_RENDER_START -> {
                    message as GameData
                    dispatchGameEvent(GameEvent.GAME_RENDER_START, message)
                }

                ComponentMessage.GAME_RENDER_END -> {
                    message as GameData
                    dispatchGameEvent(GameEvent.GAME_RENDER_END, message)
                }

                ComponentMessage.GAME_BUSINESS -> {
                    // Business messages must be a non-null GameBusinessBean.
                    message as GameBusinessBean
                    dispatchBusiness(message)
                }

                ComponentMessage.CONNECT_REV_MESSAGE -> {
                    message?.let {
                        it as ConnectionMessage
                        // Connection messages of any other group are ignored here.
                        if (it.getGroup() === MessageGroupEnum.GAME) {
                            when (it.getItem()) {
                                MessageItemEnum.GAME_ACCEPT_OR_REJECT_INVITE ->
                                    it.getMessage()?.let { json ->
                                        try {
                                            // "type": 1 = invite accepted, 2 = invite rejected
                                            val inviteType: Int? = JSONObject.parseObject(json)?.getIntValue("type")
                                            // For a payload of {"type":1} an accept is sent, and
                                            // for {"type":2} a reject; any other value sends
                                            // nothing, including a missing key, which getIntValue
                                            // reads as 0. The raw JSON string is forwarded, not
                                            // the parsed object.
                                            if (inviteType == 1) {
                                                postGameMessage(GameMessage.Type.GAME_ACCEPT_INVITE, it.getMessage())
                                            } else if (inviteType == 2) {
                                                postGameMessage(GameMessage.Type.GAME_REJECT_INVITE, it.getMessage())
                                            }
                                        } catch (th: Throwable) {
                                            // A payload that fails to parse is logged and dropped,
                                            // with no message sent.
                                            th.printStackTrace()
                                        }
                                    }
                                else -> {
                                    // Every other item is mapped through GameMessageTransformer,
                                    // and items that map to GAMA_UNKNOWN are dropped.
                                    val gameMessageType = GameMessageTransformer.toGameMessageType(it.getItem())
                                    if (gameMessageType != GameMessage.Type.GAMA_UNKNOWN) {
                                        postGameMessage(gameMessageType, it.getMessage())
                                    }
                                }
                            }
                        }
                    }
                }
                else -> {
                }
            }
        }
        AppMethodBeat.o(49637);
    }

    override fun getPluginType(): PluginEnum {
        return PluginEnum.GAME;
    }

    fun setObserver(observer: GameObserver?) {
        this.observer = observer
    }

    /**
     * A non-null config is provided to the room driver, while null skips that step; the delegate
     * itself is returned in both cases.
     */
    fun configurePlugin(config: GameConfig?): SonaPlugin<*, *> {
        AppMethodBeat.i(49654);
        if (config != null) {
            this.roomDriver.provide(config)
        }
        val sonaPlugin: SonaPlugin<GameConfig, GameObserver> = this
        AppMethodBeat.o(49654);
        return sonaPlugin
    }


    override fun dispatchGameEvent(gameEvent: GameEvent, gameData: GameData) {
        AppMethodBeat.i(49659);
        // Without a GAME component the event is dropped, not queued; the observer is read when the
        // Runnable runs, so binding it after posting still delivers the event.
        if (roomDriver.hasComponent(ComponentType.GAME)) {
        roomDriver.post(Runnable {
            AppMethodBeat.i(49626);
            observer?.let {
                it.dispatchGameEvent(gameEvent, gameData)
            }

            AppMethodBeat.o(49626);
        })
    }
        AppMethodBeat.o(49659);
    }

    override fun dispatchBusiness(business: GameBusinessBean) {
        AppMethodBeat.i(49661);
        // Follows the same gate and deferred observer lookup as dispatchGameEvent.
        if (roomDriver.hasComponent(ComponentType.GAME)) {
        roomDriver.post(Runnable {
            AppMethodBeat.i(49621);
            this.observer?.let {
                it.dispatchBusiness(business)
            }
            AppMethodBeat.o(49621);
        })
    }
        AppMethodBeat.o(49661);
    }

    private fun postGameMessage(type: GameMessage.Type?, data: String?) {
        AppMethodBeat.i(49664);
        if (roomDriver.hasComponent(ComponentType.GAME)) {
        roomDriver.post(Runnable {
            AppMethodBeat.i(49610);
            // Checked again because the component can go away between posting and running; a null
            // game component also skips the send.
            if (getRoomDriver().hasComponent(ComponentType.GAME)) {
                getRoomDriver().getGameComponent()?.let {
                    it.sendMessage(GameMessage(type, data))
                }
            }
            AppMethodBeat.o(49610);
        })
    }
        AppMethodBeat.o(49664);
    }
}
