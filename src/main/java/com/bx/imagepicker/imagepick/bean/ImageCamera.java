/*
 * Empty marker; an instance in the adapter list renders the take-picture cell.
 */
package com.bx.imagepicker.imagepick.bean;

public class ImageCamera {

}
