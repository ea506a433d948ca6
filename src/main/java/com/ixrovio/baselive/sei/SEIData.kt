/*
 * Defines a sealed hierarchy of immutable-by-default data holders, one subclass per kind of SEI
 * payload, most carrying a numeric state plus kind-specific fields. Because the base is sealed, a
 * when over SEIData can cover every variant without an else branch. Only LinkStateData adds a
 * derived property.
 */
package com.ixrovio.baselive.sei

sealed class SEIData {

    /**
     * info is the one var here and can hold any variant, including another AnchorLinkData, so
     * payloads can nest.
     */
    data class AnchorLinkData(
            val faceId: String? = "",
            val isOnlyAudio: Boolean? = null,
            private val gameId: String? = "",
            val gameCode: Int? = 0,
            var info: SEIData? = null
    ) : SEIData()

    data class AdventureData(
            val state: Int = 0,
            val point: Int = 0,
            val forwardIndex: Int = 0
    ) : SEIData()

    data class BarrierInfoSEIData(
            val barrierStatus: Int = 0,
            val gameIndex: Int = 0
    ) : SEIData()

    /**
     * Every field is nullable and none has a default, so all five must be passed explicitly.
     */
    data class FlagPKLinkData(
            val state: Int?,
            val stage: Int?,
            private val startTime: Long?,
            private val duration: Int?,
            private val winnerUid: String?
    ) : SEIData()

    data class PKLinkData(
            val state: Int,
            private val startTime: Long,
            val duration: Int,
            val winnerUid: String?
    ) : SEIData()

    data class ScreenPush(
            val state: Int = 0,
            private val anchNo: String = ""
    ) : SEIData()

    data class SharkData(
            val state: Int = 0,
            val anchNo: String? = null,
            val teeth: List<Int>? = null,
            val gameResult: Boolean = false,
            val hasRedPacket: Boolean = false,
            val currentTurn: SharkTurn? = null
    ) : SEIData() {
        /**
         * All fields default, so a turn can be built with no arguments.
         */
        data class SharkTurn(
                val uid: String = "",
                val state: Int = 0,
                val toothNo: Int = 0
        )
    }

    data class VoiceData(
            val speakingUids: List<String>,
            private val ts: Long
    ) : SEIData()

    /**
     * Private constructor properties still count in the generated equals, hashCode and toString.
     */
    data class LinkStateData(
            val state: Int,
            private val ts: String,
            private val newFaceLink: Int?
    ) : SEIData() {
        /**
         * True only when newFaceLink is exactly 1; null, 0 or 2 all give false.
         */
        val isNewFaceLink get() = newFaceLink?.takeIf { it == 1 } != null
    }

    data class FlappyBokeData(
            val state: Int = 0,
            /** 支持数量 */
            val supportCount: Int = 0,
            val helpStartTime: Long? = null,
            val game: String? = null,
            val gameId: String? = null,
            val difficulty: String? = null,
            val needClip: Int = 0,
            val widthPx: Int = 0,
            val heightPx: Int = 0,
            val isPC: Int = 0,
            val v: Int = 0,
            val feeType: String? = null
    ) : SEIData()
}
