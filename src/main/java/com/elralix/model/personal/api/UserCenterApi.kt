/*
 * Declares an empty singleton object in the personal API package, with no members.
 */
package com.elralix.model.personal.api

object UserCenterApi {
}
