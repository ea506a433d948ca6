/*
 * Declares an empty class that has no members of its own.
 */
package com.elralix.model.diamond.api;

public class DiamondDownloadHelper {
}
