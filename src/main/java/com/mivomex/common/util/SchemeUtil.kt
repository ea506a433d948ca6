/*
 * Declares SchemeUtil with an empty companion object and no members.
 */
package com.mivomex.common.util

class SchemeUtil {
    companion object {
    }
}
