/*
 * Declares a generic skin model mapper type that has no members beyond an empty companion.
 */
package com.bx.basecontainer.skin

interface SkinModelMapper<T> {
    companion object
}
