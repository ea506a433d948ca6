/*
 * Declares a public class with no fields or methods.
 */
package com.bx.bxui.common;

public class BXTipDialogHelp {
}
