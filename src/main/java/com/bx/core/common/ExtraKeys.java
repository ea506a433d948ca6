/*
 * Empty class with no fields or methods.
 */
package com.bx.core.common;

public class ExtraKeys {
}
