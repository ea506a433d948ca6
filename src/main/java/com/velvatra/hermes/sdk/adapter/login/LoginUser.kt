/*
 * Serializable value holding the user id, account id and access token of one login.
 */
package com.velvatra.hermes.sdk.adapter.login

import java.io.Serializable

data class LoginUser(val uid: String, val accId: String, val accessToken: String) : Serializable
