/*
 * Declares CardType as an empty singleton object with no members.
 */
package com.elralix.recommendcard.repo

object CardType
