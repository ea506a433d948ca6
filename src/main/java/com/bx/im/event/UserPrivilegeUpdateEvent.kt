/*
 * Event type with no readable state, so only its posting carries meaning.
 */
package com.bx.im.event

class UserPrivilegeUpdateEvent(type: String?, action: String?)
