/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.elralix.model.message.api;

public class MessageApi {
}
