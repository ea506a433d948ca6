/*
 * Declares an empty class whose companion object has no members.
 */
package com.velvatra.sonalive.link

class Constants {
    companion object
}
