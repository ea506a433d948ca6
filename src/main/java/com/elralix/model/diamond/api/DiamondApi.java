/*
 * Declares an empty class with no fields, methods or constructors of its own.
 */
package com.elralix.model.diamond.api;

public class DiamondApi {
}
