/*
 * Declares an empty singleton object that has no members yet.
 */
package com.elralix.model.cpmatch.api

object CpMatchApi {

}
