package com.bx.container.main.fix

import java.io.Serializable

/** The user's profile as the user query answers it; showNo is the number the user is shown by. */
class UserDto(val showNo: String?) : Serializable
