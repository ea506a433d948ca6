/*
 * Declares a class with no members besides an empty companion object.
 */
package com.ixrovio.im.helper

class MsgTypeContainer {
    companion object
}
