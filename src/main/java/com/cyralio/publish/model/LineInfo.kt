/*
 * A serializable wrapper for one mutable content string, which FlashResult uses for its words.
 */
package com.cyralio.publish.model

import java.io.Serializable

data class LineInfo (var content:String): Serializable
