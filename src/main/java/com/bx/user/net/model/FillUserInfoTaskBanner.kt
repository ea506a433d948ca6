/*
 * Carries a task banner's texts, button schema and numeric status, and is Serializable.
 */
package com.bx.user.net.model

import java.io.Serializable

/**
 * 补充资料任务banner
 */
data class FillUserInfoTaskBanner(
    val taskKey: String?,
    val title: String?,
    val subTitle: String?,
    val btnName: String?,
    val btnSchema: String?,
    val status: Int
) : Serializable {

    /**
     * True only when status equals 1; any other value counts as not complete.
     */
    val isComplete: Boolean
        get() = status == 1
}
