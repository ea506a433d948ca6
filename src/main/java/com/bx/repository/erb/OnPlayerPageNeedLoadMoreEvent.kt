/*
 * Serializable event that signals that more items are needed and carries one source string.
 */
package com.bx.repository.erb

import java.io.Serializable

class OnPlayerPageNeedLoadMoreEvent(val from: String) : Serializable
