/*
 * Declares a marker interface with no members to implement.
 */
package com.bx.imagepicker.imagepick.imagepicker.listener

interface VisibleChangeListener
