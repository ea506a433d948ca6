/*
 * Declares an empty class with no fields or methods.
 */
package com.velvatra.share.collection;

public class QQShareCollection {
}
