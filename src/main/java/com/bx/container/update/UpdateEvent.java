/*
 * Declares an empty type with no fields or methods.
 */
package com.bx.container.update;

public class UpdateEvent {
}
