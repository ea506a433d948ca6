/*
 * Wraps a list of WordInfo examples; the list itself may be null, which differs from empty.
 */
package com.cyralio.publish.model

import java.io.Serializable

data class WordInfoResult(val exampleCopyList: List<WordInfo>?) : Serializable
