/*
 * Carries one recommend-card team entry; every field is nullable and defaults to null.
 */
package com.elralix.recommendcard.repo

import java.io.Serializable

/**
 * audienceList is mutable, so editing it later changes equals and hashCode.
 */
data class RecCardTeamVO(
    val teamName: String? = null,
    val teamId: String? = null,
    val buttonText: String? = null,
    val audienceList: MutableList<String>? = null,
    val reason: String? = null,
    val scheme: String? = null,
    val countDownSeconds: Int? = null,
    val titleIcon: String? = null,
    val bgImg: String? = null,
    val title: String? = null
) : Serializable
