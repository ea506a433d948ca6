/*
 * Declares an empty singleton object with no members.
 */
package com.bx.im.group.at

object SpanFactory
