/*
 * Empty class with no members; it currently holds no constants.
 */
package com.bx.user;

public class Constants {
}
