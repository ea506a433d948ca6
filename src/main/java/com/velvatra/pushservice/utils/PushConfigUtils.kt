/*
 * An empty singleton object that declares no members.
 */
package com.velvatra.pushservice.utils

object PushConfigUtils {
}
