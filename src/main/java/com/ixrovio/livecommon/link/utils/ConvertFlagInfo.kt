/*
 * Converts live-link flag PK messages and entity models in both directions. Messages become
 * FlagPkModel or FlagRoundResult values, and room models become RoomPkInfo with seat lists built
 * by toSeatInfoList. Nullable fields default to zero, false or empty through the extension
 * helpers. Each function calls AppMethodBeat.o with the same id as its AppMethodBeat.i on every
 * return path.
 */
package com.ixrovio.livecommon.link.utils

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.orEmpty
import com.ixrovio.baselive.extension.toIntOrZero
import com.ixrovio.baselive.extension.toLongOrZero
import com.ixrovio.baselive.im.msg.FirstRewardInfo
import com.ixrovio.baselive.im.msg.FlagPKStageInfo
import com.ixrovio.baselive.im.msg.LinkFlagResultMessage
import com.ixrovio.baselive.im.msg.LinkGameBeginMessage
import com.ixrovio.baselive.im.msg.LiveLinkPKResultMessage
import com.ixrovio.baselive.im.msg.PKSeatInfo
import com.ixrovio.baselive.im.msg.RoomPkInfo
import com.ixrovio.livecommon.link.dialog.FlagRoundResult
import com.ixrovio.livecommon.link.entity.FlagPkModel
import com.ixrovio.livecommon.link.entity.FlagStageModel
import com.ixrovio.livecommon.link.entity.PKContributeSeatModel
import com.ixrovio.livecommon.link.entity.PKRoomModel
import com.ixrovio.baselive.im.msg.PKBuffInfo

fun LinkGameBeginMessage.toFlagInfo(): FlagPkModel {
    AppMethodBeat.i(22082);
    // When flagPKInfo is null, duration, stage and state stay null and sanitizeBuffInfo also
    // yields null; gameId falls back to zero.
    val result = FlagPkModel(gameId.toIntOrZero, startTime, flagPKInfo?.duration, flagPKInfo?.stage,
        flagPKInfo?.state, pkBuffInfo = flagPKInfo?.pkBuffInfo.sanitizeBuffInfo())
    AppMethodBeat.o(22082);
    return result;
}

/**
 * Rewrites null fields of the receiver in place with zero or empty defaults and returns that same
 * instance; a null receiver returns null.
 */
fun PKBuffInfo?.sanitizeBuffInfo(): PKBuffInfo? {
    AppMethodBeat.i(22083);
    if (this == null) {
        AppMethodBeat.o(22083);
        return null;
    }
    buffType = buffType.intOrZero()
    startTime = startTime.toLongOrZero
    duration = duration.intOrZero()
    ownBuffAnchorUid = ownBuffAnchorUid.orEmpty()
    buffAddition = buffAddition.intOrZero()
    buffName = buffName.orEmpty()
    buffDesc = buffDesc.orEmpty()
    buffIcon = buffIcon.orEmpty()
    giftName = giftName.orEmpty()
    buffAddScore = buffAddScore.intOrZero()
    AppMethodBeat.o(22083);
    return this;
}

fun PKRoomModel?.toRoomPkInfo(): RoomPkInfo? {
    AppMethodBeat.i(22085);
    if (this == null) {
        AppMethodBeat.o(22085);
        return null
    }
    // A null seat list becomes an empty list through toSeatInfoList; the FirstRewardInfo is built
    // from constant arguments, not from the model.
    val result =
        RoomPkInfo(popularityKing.booleanOrFalse(), pkScore.intOrZero(), participantCount.intOrZero(),
            anchorUid.orEmpty(),
            toSeatInfoList(pkSeatInfoList), FirstRewardInfo(0, ",", "", ""), this.result.orEmpty())
    AppMethodBeat.o(22085);
    return result;
}

/**
 * Keeps the input order with one PKSeatInfo per entry; a null or empty list returns a new empty
 * ArrayList, never null.
 */
fun toSeatInfoList(list: List<PKContributeSeatModel>?): ArrayList<PKSeatInfo> {
    AppMethodBeat.i(22087);
    val result = ArrayList<PKSeatInfo>()
    list?.forEach {
        result.add(
            PKSeatInfo(
                it.identity.intOrZero(),
                it.rank.intOrZero(),
                it.uid.orEmpty(),
                it.avatar.orEmpty(),
                it.nickname.orEmpty()
            )
        )
    }
    AppMethodBeat.o(22087);
    return result
}

fun FlagPkModel?.toStageInfo(): FlagPKStageInfo? {
    AppMethodBeat.i(22089);
    if (this == null) {
        AppMethodBeat.o(22089);
        return null;
    }
    val result = FlagPKStageInfo(stage, state, startTime, duration, pkBuffInfo);
    AppMethodBeat.o(22089);
    return result;
}

fun LinkFlagResultMessage.toFlagRoundResult(): FlagRoundResult {
    AppMethodBeat.i(22090);
    // If pkResult or either room result is missing, that avatar becomes empty and that score zero;
    // the outcome string comes only from this room's result.
    val result = FlagRoundResult(pkResult?.myRoomPKResult?.anchorAvatar.orEmpty(), pkResult?.otherRoomPKResult?.anchorAvatar.orEmpty(), pkResult?.myRoomPKResult?.totalScore.intOrZero(), pkResult?.otherRoomPKResult?.totalScore.intOrZero(),
        currentStage, pkResult?.myRoomPKResult?.result.orEmpty(), hasNextStage());
    AppMethodBeat.o(22090);
    return result;
}

fun LiveLinkPKResultMessage.toFlagRoundResult(): FlagRoundResult {
    AppMethodBeat.i(22092);
    // Same mapping for a single PK result message, which has no next stage, so the last argument
    // is always false.
    val result = FlagRoundResult(myRoomPKResult?.anchorAvatar.orEmpty(), otherRoomPKResult?.anchorAvatar.orEmpty(),
        myRoomPKResult?.totalScore.intOrZero(), otherRoomPKResult?.totalScore.intOrZero(),
        stage, myRoomPKResult?.result.orEmpty(), false);
    AppMethodBeat.o(22092);
    return result;
}

fun PKRoomModel.addRoundResult(stageModel: FlagStageModel): PKRoomModel {
    AppMethodBeat.i(22093);
    // Creating the list first keeps the safe-call append below from silently skipping the stage;
    // returning this allows chaining.
    if (pkStageList == null) pkStageList = ArrayList();
    (pkStageList as MutableList<FlagStageModel>?)?.add(stageModel);
    AppMethodBeat.o(22093);
    return this;
}
