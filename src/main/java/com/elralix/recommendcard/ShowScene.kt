/*
 * Declares ShowScene as an empty singleton object with no members.
 */
package com.elralix.recommendcard

object ShowScene
