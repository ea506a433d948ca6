/*
 * Serializable holder for a nickname that defaults to empty and a nullable email.
 */
package com.bx.login.repository.model

import java.io.Serializable

data class ThirdBindInfo(val nickname: String = "", val email: String?) : Serializable
