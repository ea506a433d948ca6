/*
 * Request body naming the red packet to fetch by its non-null id.
 */
package com.bx.im.repository.model

import java.io.Serializable

class BXRedPacketRequest(val redPacketId: String) : Serializable
