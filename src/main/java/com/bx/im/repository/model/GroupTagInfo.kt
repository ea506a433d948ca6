package com.bx.im.repository.model

import java.io.Serializable

/**
 * The tag a group carries (no field of it is read).
 */
class GroupTagInfo : Serializable
