/*
 * Serializable value for RecCardGameRoomVO.master holding avatar and background image strings,
 * both nullable and null by default.
 */
package com.elralix.recommendcard.repo

import java.io.Serializable

data class RecCardGameMaster(
    val avatar: String? = null,
    val bgImg: String? = null
) : Serializable
