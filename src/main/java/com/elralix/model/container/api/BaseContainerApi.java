/*
 * An empty public class that declares no fields, constructors or methods.
 */
package com.elralix.model.container.api;

public class BaseContainerApi {
}
