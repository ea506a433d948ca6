package com.bx.im.repository.model

import java.io.Serializable

/**
 * A group of IM search results (no field of it is read).
 */
class IMSearchResultList : Serializable
