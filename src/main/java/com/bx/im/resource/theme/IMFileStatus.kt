/*
 * Declares the IMFileStatus singleton, which holds no members or state.
 */
package com.bx.im.resource.theme

object IMFileStatus
