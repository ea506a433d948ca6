/*
 * Declares an empty class with no members or behaviour.
 */
package com.bx.im.resource.theme

class IMThemeStatus
