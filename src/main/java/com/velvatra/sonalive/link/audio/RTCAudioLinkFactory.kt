/*
 * Declares a singleton object that has no members and creates nothing.
 */
package com.velvatra.sonalive.link.audio

object RTCAudioLinkFactory
