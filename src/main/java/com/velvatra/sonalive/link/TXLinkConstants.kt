/*
 * Declares a singleton object that has no members.
 */
package com.velvatra.sonalive.link

object TXLinkConstants
