/*
 * Empty class with no fields or methods.
 */
package com.bx.core.bean;

public class TimeInfo {
}
