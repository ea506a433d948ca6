/*
 * Declares an empty object with no members, properties or methods.
 */
package com.bx.phoenix.consts

object DefaultRoomConfig {

}
