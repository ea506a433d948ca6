/*
 * Serializable event pairing a nullable content id with an integer praise value.
 */
package com.bx.repository.erb

import java.io.Serializable

class OnUserPraiseStatusChangeEvent(val contentId: String?, val praise: Int) : Serializable
