/*
 * Kinds of notification messages: team events such as invites, kicks, leaving, updates, dismissal,
 * owner and manager changes and muting, followed by chat room events. No value is attached to any
 * constant, so each constant is known only by its name and position.
 */
package com.velvatra.imservice.constant;

public enum NotificationTypeEnum {
    undefined, InviteMember, KickMember, LeaveTeam, UpdateTeam, DismissTeam, PassTeamApply, TransferOwner,
    AddTeamManager, RemoveTeamManager, AcceptInvite, MuteTeamMember, ChatRoomMemberIn, ChatRoomMemberExit,
    ChatRoomMemberBlackAdd, ChatRoomMemberBlackRemove, ChatRoomMemberMuteAdd, ChatRoomMemberMuteRemove,
    ChatRoomManagerAdd, ChatRoomManagerRemove, ChatRoomCommonAdd, ChatRoomCommonRemove, ChatRoomClose,
    ChatRoomInfoUpdated, ChatRoomMemberKicked, ChatRoomMemberTempMuteAdd, ChatRoomMemberTempMuteRemove,
    ChatRoomMyRoomRoleUpdated, ChatRoomQueueChange, ChatRoomRoomMuted, ChatRoomRoomDeMuted, ChatRoomQueueBatchChange
}
