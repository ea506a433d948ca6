/*
 * Serializable holder for a suggested user's nickname and avatar references.
 */
package com.ixrovio.login.viewmodel

import java.io.Serializable

data class RecommendUserInfo(var nickname: String, var avatarUri: String, var avatarUrl: String) : Serializable
