/*
 * Declares an empty public class that holds no constants or methods.
 */
package com.elralix.model.load.dialog;

public class ViewParamConstats {

}
