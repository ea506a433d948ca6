/*
 * Declares an empty class with no fields or methods.
 */
package com.elralix.model.diamond.api;

public class Constant {
}
