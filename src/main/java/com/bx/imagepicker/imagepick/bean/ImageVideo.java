/*
 * Empty marker; an instance in the adapter list renders the record-video cell.
 */
package com.bx.imagepicker.imagepick.bean;

public class ImageVideo {

}
