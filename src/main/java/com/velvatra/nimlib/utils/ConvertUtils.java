/*
 * Converts between the NIM SDK's types and the app's imservice types: status codes, session types,
 * notification types, record types, genders, team fields, user and robot info, and chat room
 * kick-out events. Each static method first offers its arguments to PatchDispatcher and returns
 * the dispatcher's result when it reports support. Otherwise it runs its own body between paired
 * AppMethodBeat.i and AppMethodBeat.o calls. Enum conversions either switch constant by constant
 * or look the target up by the source's getValue(). Object conversions build new app objects, and
 * the list versions delegate to the single-item ones.
 */
package com.velvatra.nimlib.utils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.msg.constant.NotificationType;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.robot.model.NimRobotInfo;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.imservice.chatroom.model.ChatRoomKickOutEvent;
import com.velvatra.imservice.constant.GenderEnum;
import com.velvatra.imservice.constant.NotificationTypeEnum;
import com.velvatra.imservice.constant.StatusCodeEnum;
import com.velvatra.imservice.media.RecordType;
import com.velvatra.imservice.model.IMUserInfo;
import com.velvatra.imservice.team.constant.TeamFieldEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static methods and no state, so calls need no ordering. Each method brackets its body
 * with AppMethodBeat.i and AppMethodBeat.o using one id per method, and every return path,
 * including the null and default ones, calls o before returning. A new branch must do the same to
 * keep the pair balanced.
 */
public class ConvertUtils {

    /**
     * Maps an SDK login status to the app's StatusCodeEnum by matching constant names one to one;
     * for example, StatusCode.KICK_BY_OTHER_CLIENT gives StatusCodeEnum.KICK_BY_OTHER_CLIENT.
     */
    public static StatusCodeEnum toStatusCodeEnum(StatusCode statusCode) {
        // When the dispatcher reports isSupported, its result is cast and returned, and none of
        // the body below runs, including the trace calls.
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{statusCode}, null, true, 8822, 6);
        if (patchResult.isSupported) {
            return (StatusCodeEnum) patchResult.result;
        }
        AppMethodBeat.i(13697);
        // Switching on a null enum throws NullPointerException, so a null statusCode ends the
        // method here before AppMethodBeat.o runs. Unlike several converters below, this one has
        // no null check.
        switch (statusCode) {
            case INVALID:
                StatusCodeEnum statusCodeEnum = StatusCodeEnum.INVALID;
                AppMethodBeat.o(13697);
                return statusCodeEnum;
            case UNLOGIN:
                StatusCodeEnum statusCodeEnum2 = StatusCodeEnum.UNLOGIN;
                AppMethodBeat.o(13697);
                return statusCodeEnum2;
            case NET_BROKEN:
                StatusCodeEnum statusCodeEnum3 = StatusCodeEnum.NET_BROKEN;
                AppMethodBeat.o(13697);
                return statusCodeEnum3;
            case CONNECTING:
                StatusCodeEnum statusCodeEnum4 = StatusCodeEnum.CONNECTING;
                AppMethodBeat.o(13697);
                return statusCodeEnum4;
            case LOGINING:
                StatusCodeEnum statusCodeEnum5 = StatusCodeEnum.LOGINING;
                AppMethodBeat.o(13697);
                return statusCodeEnum5;
            case SYNCING:
                StatusCodeEnum statusCodeEnum6 = StatusCodeEnum.SYNCING;
                AppMethodBeat.o(13697);
                return statusCodeEnum6;
            case LOGINED:
                StatusCodeEnum statusCodeEnum7 = StatusCodeEnum.LOGINED;
                AppMethodBeat.o(13697);
                return statusCodeEnum7;
            case KICKOUT:
                StatusCodeEnum statusCodeEnum8 = StatusCodeEnum.KICKOUT;
                AppMethodBeat.o(13697);
                return statusCodeEnum8;
            case KICK_BY_OTHER_CLIENT:
                StatusCodeEnum statusCodeEnum9 = StatusCodeEnum.KICK_BY_OTHER_CLIENT;
                AppMethodBeat.o(13697);
                return statusCodeEnum9;
            case FORBIDDEN:
                StatusCodeEnum statusCodeEnum10 = StatusCodeEnum.FORBIDDEN;
                AppMethodBeat.o(13697);
                return statusCodeEnum10;
            case VER_ERROR:
                StatusCodeEnum statusCodeEnum11 = StatusCodeEnum.VER_ERROR;
                AppMethodBeat.o(13697);
                return statusCodeEnum11;
            case PWD_ERROR:
                StatusCodeEnum statusCodeEnum12 = StatusCodeEnum.PWD_ERROR;
                AppMethodBeat.o(13697);
                return statusCodeEnum12;
            // Any SDK constant not listed above falls back to INVALID, the same result as
            // StatusCode.INVALID itself, so callers cannot tell an unmapped status from an invalid
            // one.
            default:
                StatusCodeEnum statusCodeEnum13 = StatusCodeEnum.INVALID;
                AppMethodBeat.o(13697);
                return statusCodeEnum13;
        }
    }

    /**
     * Converts the app's session type to the SDK's by constant name; P2P, Team, System and
     * ChatRoom map to their namesakes.
     */
    public static com.netease.nimlib.sdk.msg.constant.SessionTypeEnum toNimSessionType(com.velvatra.imservice.constant.SessionTypeEnum sessionTypeEnum) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{sessionTypeEnum}, null, true, 8822, 11);
        if (patchResult.isSupported) {
            return (com.netease.nimlib.sdk.msg.constant.SessionTypeEnum) patchResult.result;
        }
        AppMethodBeat.i(13702);
        // No null check precedes this switch, so a null sessionTypeEnum throws
        // NullPointerException.
        switch (sessionTypeEnum) {
            case P2P:
                com.netease.nimlib.sdk.msg.constant.SessionTypeEnum sessionTypeEnum2 = com.netease.nimlib.sdk.msg.constant.SessionTypeEnum.P2P;
                AppMethodBeat.o(13702);
                return sessionTypeEnum2;
            case Team:
                com.netease.nimlib.sdk.msg.constant.SessionTypeEnum sessionTypeEnum3 = com.netease.nimlib.sdk.msg.constant.SessionTypeEnum.Team;
                AppMethodBeat.o(13702);
                return sessionTypeEnum3;
            case System:
                com.netease.nimlib.sdk.msg.constant.SessionTypeEnum sessionTypeEnum4 = com.netease.nimlib.sdk.msg.constant.SessionTypeEnum.System;
                AppMethodBeat.o(13702);
                return sessionTypeEnum4;
            case ChatRoom:
                com.netease.nimlib.sdk.msg.constant.SessionTypeEnum sessionTypeEnum5 = com.netease.nimlib.sdk.msg.constant.SessionTypeEnum.ChatRoom;
                AppMethodBeat.o(13702);
                return sessionTypeEnum5;
            // None is matched explicitly and also by the default below, so both paths give the
            // SDK's None.
            case None:
                com.netease.nimlib.sdk.msg.constant.SessionTypeEnum sessionTypeEnum6 = com.netease.nimlib.sdk.msg.constant.SessionTypeEnum.None;
                AppMethodBeat.o(13702);
                return sessionTypeEnum6;
            // Any other app constant maps to None, so the SDK cannot tell None from an unlisted
            // value.
            default:
                com.netease.nimlib.sdk.msg.constant.SessionTypeEnum sessionTypeEnum7 = com.netease.nimlib.sdk.msg.constant.SessionTypeEnum.None;
                AppMethodBeat.o(13702);
                return sessionTypeEnum7;
        }
    }

    /**
     * Converts the SDK session type to the app's by numeric value instead of by switch. The SDK
     * constant's getValue() is passed to the app enum's typeOfValue, so the two enums must keep
     * matching values for a constant to map to its counterpart.
     */
    public static com.velvatra.imservice.constant.SessionTypeEnum toImSessionType(SessionTypeEnum sessionTypeEnum) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{sessionTypeEnum}, null, true, 8822, 12);
        if (patchResult.isSupported) {
            return (com.velvatra.imservice.constant.SessionTypeEnum) patchResult.result;
        }
        AppMethodBeat.i(13703);
        // Null input is returned as null here, which the switch-based converter above does not
        // allow.
        if (sessionTypeEnum == null) {
            AppMethodBeat.o(13703);
            return null;
        }
        com.velvatra.imservice.constant.SessionTypeEnum typeOfValue = com.velvatra.imservice.constant.SessionTypeEnum.typeOfValue(sessionTypeEnum.getValue());
        AppMethodBeat.o(13703);
        return typeOfValue;
    }

    /**
     * Maps an SDK notification type to the app's NotificationTypeEnum name for name. This covers
     * team events (leave, kick, update, dismiss, invite, manager and mute changes) and chat room
     * events (member in and out, mute, blacklist, queue, info and role updates).
     */
    public static NotificationTypeEnum toImNotificationType(NotificationType notificationType) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{notificationType}, null, true, 8822, 20);
        if (patchResult.isSupported) {
            return (NotificationTypeEnum) patchResult.result;
        }
        AppMethodBeat.i(13712);
        // No null check precedes this switch, so a null notificationType throws
        // NullPointerException; the order of the cases has no effect on the result.
        switch (notificationType) {
            case undefined:
                NotificationTypeEnum notificationTypeEnum = NotificationTypeEnum.undefined;
                AppMethodBeat.o(13712);
                return notificationTypeEnum;
            case LeaveTeam:
                NotificationTypeEnum notificationTypeEnum2 = NotificationTypeEnum.LeaveTeam;
                AppMethodBeat.o(13712);
                return notificationTypeEnum2;
            case KickMember:
                NotificationTypeEnum notificationTypeEnum3 = NotificationTypeEnum.KickMember;
                AppMethodBeat.o(13712);
                return notificationTypeEnum3;
            case UpdateTeam:
                NotificationTypeEnum notificationTypeEnum4 = NotificationTypeEnum.UpdateTeam;
                AppMethodBeat.o(13712);
                return notificationTypeEnum4;
            case DismissTeam:
                NotificationTypeEnum notificationTypeEnum5 = NotificationTypeEnum.DismissTeam;
                AppMethodBeat.o(13712);
                return notificationTypeEnum5;
            case AcceptInvite:
                NotificationTypeEnum notificationTypeEnum6 = NotificationTypeEnum.AcceptInvite;
                AppMethodBeat.o(13712);
                return notificationTypeEnum6;
            case InviteMember:
                NotificationTypeEnum notificationTypeEnum7 = NotificationTypeEnum.InviteMember;
                AppMethodBeat.o(13712);
                return notificationTypeEnum7;
            case ChatRoomClose:
                NotificationTypeEnum notificationTypeEnum8 = NotificationTypeEnum.ChatRoomClose;
                AppMethodBeat.o(13712);
                return notificationTypeEnum8;
            case PassTeamApply:
                NotificationTypeEnum notificationTypeEnum9 = NotificationTypeEnum.PassTeamApply;
                AppMethodBeat.o(13712);
                return notificationTypeEnum9;
            case TransferOwner:
                NotificationTypeEnum notificationTypeEnum10 = NotificationTypeEnum.TransferOwner;
                AppMethodBeat.o(13712);
                return notificationTypeEnum10;
            case AddTeamManager:
                NotificationTypeEnum notificationTypeEnum11 = NotificationTypeEnum.AddTeamManager;
                AppMethodBeat.o(13712);
                return notificationTypeEnum11;
            case MuteTeamMember:
                NotificationTypeEnum notificationTypeEnum12 = NotificationTypeEnum.MuteTeamMember;
                AppMethodBeat.o(13712);
                return notificationTypeEnum12;
            case ChatRoomMemberIn:
                NotificationTypeEnum notificationTypeEnum13 = NotificationTypeEnum.ChatRoomMemberIn;
                AppMethodBeat.o(13712);
                return notificationTypeEnum13;
            case ChatRoomCommonAdd:
                NotificationTypeEnum notificationTypeEnum14 = NotificationTypeEnum.ChatRoomCommonAdd;
                AppMethodBeat.o(13712);
                return notificationTypeEnum14;
            case ChatRoomRoomMuted:
                NotificationTypeEnum notificationTypeEnum15 = NotificationTypeEnum.ChatRoomRoomMuted;
                AppMethodBeat.o(13712);
                return notificationTypeEnum15;
            case RemoveTeamManager:
                NotificationTypeEnum notificationTypeEnum16 = NotificationTypeEnum.RemoveTeamManager;
                AppMethodBeat.o(13712);
                return notificationTypeEnum16;
            case ChatRoomManagerAdd:
                NotificationTypeEnum notificationTypeEnum17 = NotificationTypeEnum.ChatRoomManagerAdd;
                AppMethodBeat.o(13712);
                return notificationTypeEnum17;
            case ChatRoomMemberExit:
                NotificationTypeEnum notificationTypeEnum18 = NotificationTypeEnum.ChatRoomMemberExit;
                AppMethodBeat.o(13712);
                return notificationTypeEnum18;
            case ChatRoomInfoUpdated:
                NotificationTypeEnum notificationTypeEnum19 = NotificationTypeEnum.ChatRoomInfoUpdated;
                AppMethodBeat.o(13712);
                return notificationTypeEnum19;
            case ChatRoomQueueChange:
                NotificationTypeEnum notificationTypeEnum20 = NotificationTypeEnum.ChatRoomQueueChange;
                AppMethodBeat.o(13712);
                return notificationTypeEnum20;
            case ChatRoomRoomDeMuted:
                NotificationTypeEnum notificationTypeEnum21 = NotificationTypeEnum.ChatRoomRoomDeMuted;
                AppMethodBeat.o(13712);
                return notificationTypeEnum21;
            case ChatRoomCommonRemove:
                NotificationTypeEnum notificationTypeEnum22 = NotificationTypeEnum.ChatRoomCommonRemove;
                AppMethodBeat.o(13712);
                return notificationTypeEnum22;
            case ChatRoomMemberKicked:
                NotificationTypeEnum notificationTypeEnum23 = NotificationTypeEnum.ChatRoomMemberKicked;
                AppMethodBeat.o(13712);
                return notificationTypeEnum23;
            case ChatRoomManagerRemove:
                NotificationTypeEnum notificationTypeEnum24 = NotificationTypeEnum.ChatRoomManagerRemove;
                AppMethodBeat.o(13712);
                return notificationTypeEnum24;
            case ChatRoomMemberMuteAdd:
                NotificationTypeEnum notificationTypeEnum25 = NotificationTypeEnum.ChatRoomMemberMuteAdd;
                AppMethodBeat.o(13712);
                return notificationTypeEnum25;
            case ChatRoomMemberBlackAdd:
                NotificationTypeEnum notificationTypeEnum26 = NotificationTypeEnum.ChatRoomMemberBlackAdd;
                AppMethodBeat.o(13712);
                return notificationTypeEnum26;
            case ChatRoomMemberMuteRemove:
                NotificationTypeEnum notificationTypeEnum27 = NotificationTypeEnum.ChatRoomMemberMuteRemove;
                AppMethodBeat.o(13712);
                return notificationTypeEnum27;
            case ChatRoomQueueBatchChange:
                NotificationTypeEnum notificationTypeEnum28 = NotificationTypeEnum.ChatRoomQueueBatchChange;
                AppMethodBeat.o(13712);
                return notificationTypeEnum28;
            case ChatRoomMemberBlackRemove:
                NotificationTypeEnum notificationTypeEnum29 = NotificationTypeEnum.ChatRoomMemberBlackRemove;
                AppMethodBeat.o(13712);
                return notificationTypeEnum29;
            case ChatRoomMemberTempMuteAdd:
                NotificationTypeEnum notificationTypeEnum30 = NotificationTypeEnum.ChatRoomMemberTempMuteAdd;
                AppMethodBeat.o(13712);
                return notificationTypeEnum30;
            case ChatRoomMyRoomRoleUpdated:
                NotificationTypeEnum notificationTypeEnum31 = NotificationTypeEnum.ChatRoomMyRoomRoleUpdated;
                AppMethodBeat.o(13712);
                return notificationTypeEnum31;
            case ChatRoomMemberTempMuteRemove:
                NotificationTypeEnum notificationTypeEnum32 = NotificationTypeEnum.ChatRoomMemberTempMuteRemove;
                AppMethodBeat.o(13712);
                return notificationTypeEnum32;
            // Unlisted SDK constants become undefined, the same as NotificationType.undefined. So
            // this method and toNimNotificationType round-trip each listed constant (for example
            // ChatRoomQueueChange to ChatRoomQueueChange and back), while anything unlisted comes
            // back as undefined.
            default:
                NotificationTypeEnum notificationTypeEnum33 = NotificationTypeEnum.undefined;
                AppMethodBeat.o(13712);
                return notificationTypeEnum33;
        }
    }

    /**
     * Reverses toImNotificationType, mapping each listed app constant to the SDK constant of the
     * same name. A notification type added in one enum needs a case in both switches, or it
     * collapses to undefined in the direction that lacks it.
     */
    public static NotificationType toNimNotificationType(NotificationTypeEnum notificationTypeEnum) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{notificationTypeEnum}, null, true, 8822, 21);
        if (patchResult.isSupported) {
            return (NotificationType) patchResult.result;
        }
        AppMethodBeat.i(13713);
        // As in the other direction, a null argument throws NullPointerException at this switch.
        // Some cases appear in a different order than in toImNotificationType, but no mapping
        // changes because of it.
        switch (notificationTypeEnum) {
            case undefined:
                NotificationType notificationType = NotificationType.undefined;
                AppMethodBeat.o(13713);
                return notificationType;
            case KickMember:
                NotificationType notificationType2 = NotificationType.KickMember;
                AppMethodBeat.o(13713);
                return notificationType2;
            case LeaveTeam:
                NotificationType notificationType3 = NotificationType.LeaveTeam;
                AppMethodBeat.o(13713);
                return notificationType3;
            case UpdateTeam:
                NotificationType notificationType4 = NotificationType.UpdateTeam;
                AppMethodBeat.o(13713);
                return notificationType4;
            case DismissTeam:
                NotificationType notificationType5 = NotificationType.DismissTeam;
                AppMethodBeat.o(13713);
                return notificationType5;
            case AcceptInvite:
                NotificationType notificationType6 = NotificationType.AcceptInvite;
                AppMethodBeat.o(13713);
                return notificationType6;
            case InviteMember:
                NotificationType notificationType7 = NotificationType.InviteMember;
                AppMethodBeat.o(13713);
                return notificationType7;
            case ChatRoomClose:
                NotificationType notificationType8 = NotificationType.ChatRoomClose;
                AppMethodBeat.o(13713);
                return notificationType8;
            case PassTeamApply:
                NotificationType notificationType9 = NotificationType.PassTeamApply;
                AppMethodBeat.o(13713);
                return notificationType9;
            case TransferOwner:
                NotificationType notificationType10 = NotificationType.TransferOwner;
                AppMethodBeat.o(13713);
                return notificationType10;
            case AddTeamManager:
                NotificationType notificationType11 = NotificationType.AddTeamManager;
                AppMethodBeat.o(13713);
                return notificationType11;
            case MuteTeamMember:
                NotificationType notificationType12 = NotificationType.MuteTeamMember;
                AppMethodBeat.o(13713);
                return notificationType12;
            case ChatRoomMemberIn:
                NotificationType notificationType13 = NotificationType.ChatRoomMemberIn;
                AppMethodBeat.o(13713);
                return notificationType13;
            case ChatRoomCommonAdd:
                NotificationType notificationType14 = NotificationType.ChatRoomCommonAdd;
                AppMethodBeat.o(13713);
                return notificationType14;
            case ChatRoomRoomMuted:
                NotificationType notificationType15 = NotificationType.ChatRoomRoomMuted;
                AppMethodBeat.o(13713);
                return notificationType15;
            case RemoveTeamManager:
                NotificationType notificationType16 = NotificationType.RemoveTeamManager;
                AppMethodBeat.o(13713);
                return notificationType16;
            case ChatRoomManagerAdd:
                NotificationType notificationType17 = NotificationType.ChatRoomManagerAdd;
                AppMethodBeat.o(13713);
                return notificationType17;
            case ChatRoomMemberExit:
                NotificationType notificationType18 = NotificationType.ChatRoomMemberExit;
                AppMethodBeat.o(13713);
                return notificationType18;
            case ChatRoomInfoUpdated:
                NotificationType notificationType19 = NotificationType.ChatRoomInfoUpdated;
                AppMethodBeat.o(13713);
                return notificationType19;
            case ChatRoomQueueChange:
                NotificationType notificationType20 = NotificationType.ChatRoomQueueChange;
                AppMethodBeat.o(13713);
                return notificationType20;
            case ChatRoomRoomDeMuted:
                NotificationType notificationType21 = NotificationType.ChatRoomRoomDeMuted;
                AppMethodBeat.o(13713);
                return notificationType21;
            case ChatRoomCommonRemove:
                NotificationType notificationType22 = NotificationType.ChatRoomCommonRemove;
                AppMethodBeat.o(13713);
                return notificationType22;
            case ChatRoomMemberKicked:
                NotificationType notificationType23 = NotificationType.ChatRoomMemberKicked;
                AppMethodBeat.o(13713);
                return notificationType23;
            case ChatRoomManagerRemove:
                NotificationType notificationType24 = NotificationType.ChatRoomManagerRemove;
                AppMethodBeat.o(13713);
                return notificationType24;
            case ChatRoomMemberMuteAdd:
                NotificationType notificationType25 = NotificationType.ChatRoomMemberMuteAdd;
                AppMethodBeat.o(13713);
                return notificationType25;
            case ChatRoomMemberBlackAdd:
                NotificationType notificationType26 = NotificationType.ChatRoomMemberBlackAdd;
                AppMethodBeat.o(13713);
                return notificationType26;
            case ChatRoomMemberMuteRemove:
                NotificationType notificationType27 = NotificationType.ChatRoomMemberMuteRemove;
                AppMethodBeat.o(13713);
                return notificationType27;
            case ChatRoomMemberBlackRemove:
                NotificationType notificationType28 = NotificationType.ChatRoomMemberBlackRemove;
                AppMethodBeat.o(13713);
                return notificationType28;
            case ChatRoomQueueBatchChange:
                NotificationType notificationType29 = NotificationType.ChatRoomQueueBatchChange;
                AppMethodBeat.o(13713);
                return notificationType29;
            case ChatRoomMemberTempMuteAdd:
                NotificationType notificationType30 = NotificationType.ChatRoomMemberTempMuteAdd;
                AppMethodBeat.o(13713);
                return notificationType30;
            case ChatRoomMyRoomRoleUpdated:
                NotificationType notificationType31 = NotificationType.ChatRoomMyRoomRoleUpdated;
                AppMethodBeat.o(13713);
                return notificationType31;
            case ChatRoomMemberTempMuteRemove:
                NotificationType notificationType32 = NotificationType.ChatRoomMemberTempMuteRemove;
                AppMethodBeat.o(13713);
                return notificationType32;
            // Unlisted app constants fall back to NotificationType.undefined.
            default:
                NotificationType notificationType33 = NotificationType.undefined;
                AppMethodBeat.o(13713);
                return notificationType33;
        }
    }

    /**
     * Maps the SDK audio record format to the app's RecordType; null input is returned as null.
     */
    public static RecordType toImRecordType(com.netease.nimlib.sdk.media.record.RecordType recordType) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{recordType}, null, true, 8822, 23);
        if (patchResult.isSupported) {
            return (RecordType) patchResult.result;
        }
        AppMethodBeat.i(13715);
        if (recordType == null) {
            AppMethodBeat.o(13715);
            return null;
        }
        // Only AAC and AMR are matched explicitly; any other SDK format takes the default and is
        // reported as AAC. So for non-null input the result is always AAC or AMR.
        switch (recordType) {
            case AAC:
                RecordType recordType2 = RecordType.AAC;
                AppMethodBeat.o(13715);
                return recordType2;
            case AMR:
                RecordType recordType3 = RecordType.AMR;
                AppMethodBeat.o(13715);
                return recordType3;
            default:
                RecordType recordType4 = RecordType.AAC;
                AppMethodBeat.o(13715);
                return recordType4;
        }
    }

    /**
     * Converts a list of SDK user profiles by calling toImUserInfo on each one in order and
     * skipping entries that come back null.
     */
    public static List<IMUserInfo> toImUserInfoList(List<NimUserInfo> list) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{list}, null, true, 8822, 24);
        if (patchResult.isSupported) {
            return (List) patchResult.result;
        }
        AppMethodBeat.i(13716);
        // A new list is created before the checks, so the body never returns null, and the caller
        // gets a list it can modify.
        ArrayList<IMUserInfo> arrayList = new ArrayList<>();
        // Null and empty input both yield the empty list created above.
        if (list == null || list.size() == 0) {
            AppMethodBeat.o(13716);
            return arrayList;
        }
        // The SDK list is only read here, and output order follows input order.
        for (NimUserInfo nimUserInfo : list) {
            IMUserInfo imUserInfo = toImUserInfo(nimUserInfo);
            // toImUserInfo returns null for a null element, so null entries are dropped; for
            // example, [userA, null, userB] gives a two-element list holding userA's and userB's
            // converted info.
            if (imUserInfo != null) {
                arrayList.add(imUserInfo);
            }
        }
        AppMethodBeat.o(13716);
        return arrayList;
    }

    /**
     * Builds an IMUserInfo by copying the SDK profile's fields through their getters one at a
     * time; null input gives null.
     */
    public static IMUserInfo toImUserInfo(NimUserInfo nimUserInfo) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{nimUserInfo}, null, true, 8822, 25);
        if (patchResult.isSupported) {
            return (IMUserInfo) patchResult.result;
        }
        AppMethodBeat.i(13717);
        if (nimUserInfo == null) {
            AppMethodBeat.o(13717);
            return null;
        }
        // A new IMUserInfo is created on each call, so each converted list entry is a separate
        // object.
        IMUserInfo iMUserInfo = new IMUserInfo();
        iMUserInfo.setAccount(nimUserInfo.getAccount());
        iMUserInfo.setName(nimUserInfo.getName());
        iMUserInfo.setAvatar(nimUserInfo.getAvatar());
        iMUserInfo.setSignature(nimUserInfo.getSignature());
        // Gender is the only field that is converted rather than copied. toImGender yields null
        // when the profile's gender is null, so the resulting gender can be null.
        iMUserInfo.setGender(toImGender(nimUserInfo.getGenderEnum()));
        iMUserInfo.setEmail(nimUserInfo.getEmail());
        iMUserInfo.setBirthday(nimUserInfo.getBirthday());
        iMUserInfo.setMobile(nimUserInfo.getMobile());
        iMUserInfo.setExtension(nimUserInfo.getExtension());
        // The extension map from the getter is handed straight to the setter with no conversion
        // here.
        iMUserInfo.setExtensionMap(nimUserInfo.getExtensionMap());
        AppMethodBeat.o(13717);
        return iMUserInfo;
    }

    /**
     * Converts the SDK gender by its numeric value through GenderEnum.genderOfValue, so the two
     * gender enums must share values; null stays null.
     */
    public static GenderEnum toImGender(com.netease.nimlib.sdk.uinfo.constant.GenderEnum genderEnum) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{genderEnum}, null, true, 8822, 26);
        if (patchResult.isSupported) {
            return (GenderEnum) patchResult.result;
        }
        AppMethodBeat.i(13718);
        if (genderEnum == null) {
            AppMethodBeat.o(13718);
            return null;
        }
        GenderEnum genderOfValue = GenderEnum.genderOfValue(genderEnum.getValue());
        AppMethodBeat.o(13718);
        return genderOfValue;
    }

    /**
     * Follows the same pattern as toImUserInfoList for robot accounts. It returns a new list,
     * empty for null or empty input, with each element converted in order by toImRobotInfo and
     * null results skipped.
     */
    public static List<com.velvatra.imservice.model.NimRobotInfo> toImRobotInfoList(List<NimRobotInfo> list) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{list}, null, true, 8822, 29);
        if (patchResult.isSupported) {
            return (List) patchResult.result;
        }
        AppMethodBeat.i(13721);
        List<com.velvatra.imservice.model.NimRobotInfo> arrayList = new ArrayList<>();
        if (list == null || list.size() == 0) {
            AppMethodBeat.o(13721);
            return arrayList;
        }
        for (NimRobotInfo nimRobotInfo : list) {
            com.velvatra.imservice.model.NimRobotInfo imRobotInfo = toImRobotInfo(nimRobotInfo);
            if (imRobotInfo != null) {
                arrayList.add(imRobotInfo);
            }
        }
        AppMethodBeat.o(13721);
        return arrayList;
    }

    /**
     * Creates the app's robot model from the SDK one, carrying over only the bot id and the
     * introduction text; no other SDK field is read.
     */
    public static com.velvatra.imservice.model.NimRobotInfo toImRobotInfo(NimRobotInfo nimRobotInfo) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{nimRobotInfo}, null, true, 8822, 30);
        if (patchResult.isSupported) {
            return (com.velvatra.imservice.model.NimRobotInfo) patchResult.result;
        }
        AppMethodBeat.i(13722);
        // Null in gives null out, which lets toImRobotInfoList drop null elements.
        if (nimRobotInfo == null) {
            AppMethodBeat.o(13722);
            return null;
        }
        com.velvatra.imservice.model.NimRobotInfo nimRobotInfo2 = new com.velvatra.imservice.model.NimRobotInfo();
        nimRobotInfo2.setBotId(nimRobotInfo.getBotId());
        nimRobotInfo2.setIntroduce(nimRobotInfo.getIntroduce());
        AppMethodBeat.o(13722);
        return nimRobotInfo2;
    }

    /**
     * Converts the SDK chat room kick-out event into the app's event, built through its
     * constructor from the room id, the kick reason and the extension.
     */
    public static ChatRoomKickOutEvent toImChatRoomKickOutEvent(com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent chatRoomKickOutEvent) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{chatRoomKickOutEvent}, null, true, 8822, 55);
        if (patchResult.isSupported) {
            return (ChatRoomKickOutEvent) patchResult.result;
        }
        AppMethodBeat.i(13754);
        // A null event returns null before any getter is called.
        if (chatRoomKickOutEvent == null) {
            AppMethodBeat.o(13754);
            return null;
        }
        // The reason is passed as its getValue() result rather than as the SDK enum, so the app
        // event holds the raw value. getReason() is dereferenced directly, so an event whose
        // reason is null would throw NullPointerException.
        ChatRoomKickOutEvent chatRoomKickOutEvent2 = new ChatRoomKickOutEvent(chatRoomKickOutEvent.getRoomId(), chatRoomKickOutEvent.getReason().getValue(), chatRoomKickOutEvent.getExtension());
        AppMethodBeat.o(13754);
        return chatRoomKickOutEvent2;
    }

    /**
     * Converts an SDK team field constant to the app's TeamFieldEnum by value lookup, as
     * toImSessionType does for session types.
     */
    public static TeamFieldEnum toImTeamField(com.netease.nimlib.sdk.team.constant.TeamFieldEnum teamFieldEnum) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{teamFieldEnum}, null, true, 8822, 56);
        if (patchResult.isSupported) {
            return (TeamFieldEnum) patchResult.result;
        }
        AppMethodBeat.i(13755);
        // Null input returns null before getValue() is called.
        if (teamFieldEnum == null) {
            AppMethodBeat.o(13755);
            return null;
        }
        // typeOfValue receives the SDK constant's getValue(), so a constant converts to its
        // counterpart only while both enums give it the same value.
        TeamFieldEnum typeOfValue = TeamFieldEnum.typeOfValue(teamFieldEnum.getValue());
        AppMethodBeat.o(13755);
        return typeOfValue;
    }
}
