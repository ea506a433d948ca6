/*
 * Declares an empty class whose only member is a bare companion object.
 */
package com.velvatra.sonalive

class AVLinkCode {
    companion object
}
