/*
 * Serializable holder for an emote url, a scene code, and a width and height.
 */
package com.bx.im.repository.request

import java.io.Serializable

class AddEmotesRequest(
    val url: String,
    val scene: Int,
    val width: Int,
    val height: Int
) : Serializable {
    /**
     * This shorthand constructor sets both width and height to 0.
     */
    constructor(url: String, scene: Int) : this(url, scene, 0, 0) {

    }
}
