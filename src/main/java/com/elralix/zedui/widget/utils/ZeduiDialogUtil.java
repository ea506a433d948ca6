/*
 * Declares an empty utility class with no fields or methods.
 */
package com.elralix.zedui.widget.utils;

public class ZeduiDialogUtil {

}
