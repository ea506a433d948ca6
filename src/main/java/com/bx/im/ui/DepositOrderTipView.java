/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.bx.im.ui;

public class DepositOrderTipView {
}
