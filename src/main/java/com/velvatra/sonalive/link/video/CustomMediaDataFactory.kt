/*
 * Declares a stateless singleton object that holds no members.
 */
package com.velvatra.sonalive.link.video

object CustomMediaDataFactory
