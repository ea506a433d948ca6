/*
 * Declares the public type PayModel in the diamond data package, with no members.
 */
package com.elralix.model.diamond.data;

public class PayModel {

}
