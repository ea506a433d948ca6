/*
 * Declares an empty public class with no fields or methods.
 */
package com.elralix.model.personal.data;

public class RelationShipModel {
}
