package com.elralix.model.personal.data

import java.io.Serializable

/** A user's base profile in the personal lists. */
open class UserBaseInfoVO : Serializable
