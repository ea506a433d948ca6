/*
 * Contract of boolean queries, each reporting whether the user is in one particular state.
 */
package com.bx.baseim.userstate

interface IUserState {
    fun onLineState():Boolean
    fun onChatRoomState():Boolean
    fun onPersonalRoomState():Boolean
    fun onLiveState():Boolean
    fun onTeamState():Boolean
    fun onSingRoomState():Boolean

}
