/*
 * Declares the public type DiamondConfigVO in the diamond data package, with no members.
 */
package com.elralix.model.diamond.data;

public class DiamondConfigVO {
}
