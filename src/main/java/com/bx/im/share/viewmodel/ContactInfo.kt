package com.bx.im.share.viewmodel

import java.io.Serializable

/**
 * A contact picked from the latest contacts and handed to the page that asked for it: a user
 * (contactType 0, by uid and session token) or a group (by its id in token), with the name and
 * avatar shown.
 */
class ContactInfo(
    var contactType: Int = 0,
    var uid: String? = null,
    var token: String? = null,
    var name: String? = null,
    var avatar: String? = null
) : Serializable
