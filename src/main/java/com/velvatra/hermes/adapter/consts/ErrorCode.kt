/*
 * Declares an empty singleton object with no members.
 */
package com.velvatra.hermes.adapter.consts

object ErrorCode
