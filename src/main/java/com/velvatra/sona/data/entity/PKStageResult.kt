/*
 * Holds one PK stage's result and score, as listed in PKResult.stageResult.
 */
package com.velvatra.sona.data.entity

import java.io.Serializable

data class PKStageResult(
        val stage: Int? = 0, //PK阶段
        val result: String? = "", //对局结果
        val pkScore: Int? = 0 //对局PK积分
) : Serializable
