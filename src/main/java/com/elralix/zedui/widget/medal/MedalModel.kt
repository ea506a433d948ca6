package com.elralix.zedui.widget.medal

/**
 * A medal as the medal dialog is handed it (JSON): its name, image and text, the rewards it
 * brings, and the pendant that wearing it puts on.
 */
class MedalModel(
    val name: String? = null,
    val image: String? = null,
    val desc: String? = null,
    val pendantId: Long = 0,
    val rewards: List<MedalReward>? = null
)

/** One reward of a medal: its picture, name and kind. */
class MedalReward(
    val rewardImage: String? = null,
    val rewardName: String? = null,
    val rewardType: String? = null
)
