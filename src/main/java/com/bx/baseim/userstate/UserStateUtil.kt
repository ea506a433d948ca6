package com.bx.baseim.userstate

/**
 * The one state a user shows, from the state queries: live first, then the rooms, then online.
 */
object UserStateUtil {

    @JvmStatic
    fun resolveUserState(state: IUserState?): ImUserStateEnum {
        if (state == null) return ImUserStateEnum.NONE
        return when {
            state.onLiveState() -> ImUserStateEnum.ON_LIVE
            state.onChatRoomState() -> ImUserStateEnum.CHAT_ROOM
            state.onPersonalRoomState() -> ImUserStateEnum.PERSONAL_ROOM
            state.onSingRoomState() -> ImUserStateEnum.SING
            state.onTeamState() -> ImUserStateEnum.TEAM
            state.onLineState() -> ImUserStateEnum.ONLINE
            else -> ImUserStateEnum.NONE
        }
    }
}
