/*
 * Declares an empty class with no members or behavior.
 */
package com.bx.container.teeny

class BindAdapters
