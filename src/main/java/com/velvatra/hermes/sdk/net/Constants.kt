/*
 * Declares an object with no members, so it holds no constants.
 */
package com.velvatra.hermes.sdk.net

object Constants {
}
