/*
 * Serializable pairing of a block-scene code, default 0, with an optional page name.
 */
package com.bx.baseim.model

import java.io.Serializable

data class PageBlockScene(
    val blockScene: Int = 0,
    val pageName: String?
) : Serializable
