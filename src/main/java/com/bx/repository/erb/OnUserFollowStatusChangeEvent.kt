/*
 * Serializable event pairing a nullable uid with an integer follow value.
 */
package com.bx.repository.erb

import java.io.Serializable

class OnUserFollowStatusChangeEvent(val uid: String?, val follow: Int) : Serializable
