/*
 * Serializable wrapper that sends a list of id strings as one object.
 */
package com.bx.im.repository.request

import java.io.Serializable

class EmotesRequest (val idList: List<String>) : Serializable{
}
