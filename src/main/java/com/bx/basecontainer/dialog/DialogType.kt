/*
 * Declares an empty class with no fields, constructor parameters or behavior.
 */
package com.bx.basecontainer.dialog

class DialogType
