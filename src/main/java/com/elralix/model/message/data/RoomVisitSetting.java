/*
 * Declares an empty public class with no fields or methods, and it does not implement
 * Serializable.
 */
package com.elralix.model.message.data;

public class RoomVisitSetting {
}
