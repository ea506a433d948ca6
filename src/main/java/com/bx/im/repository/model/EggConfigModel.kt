/*
 * Serializable versioned list of EggConfig entries; version defaults to 0 and list to null.
 */
package com.bx.im.repository.model

import java.io.Serializable

data class EggConfigModel(
    val version: Int = 0,
    val list: List<EggConfig>? = null
) : Serializable
