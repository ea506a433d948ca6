/*
 * Declares an empty class marked deprecated, with no fields or methods.
 */
package com.elralix.model.utils;

@Deprecated
public class ConvertUtils {

}
