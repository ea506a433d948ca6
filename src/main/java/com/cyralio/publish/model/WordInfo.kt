/*
 * Pairs an optional title with optional content text; either field may be null.
 */
package com.cyralio.publish.model

import java.io.Serializable

data class WordInfo(
        val content : String?,
        val title : String?
) : Serializable
