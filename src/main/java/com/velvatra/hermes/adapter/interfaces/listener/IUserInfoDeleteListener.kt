/*
 * Declares one result callback; the implementer can read the Array<out String> ids but cannot
 * write into them.
 */
package com.velvatra.hermes.adapter.interfaces.listener

interface IUserInfoDeleteListener {

    fun onUserInfoDeleteCallback(success: Boolean, userIds: Array<out String>, msg: String? = "0")
}
