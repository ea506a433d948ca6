/*
 * Declares an empty class with no members in this package.
 */
package com.bx.container

class StartUpSorakaConstants {
}
