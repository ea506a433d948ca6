/*
 * Carries one anchor's PK outcome, with its score breakdown and per-stage results, as a single
 * Serializable object.
 */
package com.velvatra.sona.data.entity

import java.io.Serializable

/**
 * Every field has a default, which gives a no-arg constructor; only stageResult can be reassigned,
 * and it starts as null.
 */
data class PKResult(
        val anchorUid: String? = "",
        val anchorAvatar: String? = "",
        val nickname: String? = "",
        val winCount: Int = 0,
        val result: String? = "", //对局结果
        val gameResult: String? = "", //对局结果
        val rewardScore: Int = 0,  //对局积分
        val firstAddScore: Int = 0,  //首个加分点加的分数
        val buffAddScore: Int = 0,  //buff加分
        val totalScore: Int = 0,  //累计对局积分
        var stageResult: ArrayList<PKStageResult>? = null //阶段结果
) : Serializable
