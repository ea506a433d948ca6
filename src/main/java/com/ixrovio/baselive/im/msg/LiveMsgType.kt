/*
 * A singleton object declared with no members of its own.
 */
package com.ixrovio.baselive.im.msg

object LiveMsgType
