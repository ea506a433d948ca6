/*
 * Declares SearchConstant as an empty singleton object with no members.
 */
package com.selmebex.search.viewholder

object SearchConstant
