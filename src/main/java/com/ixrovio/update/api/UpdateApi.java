/*
 * Empty public class with no fields, constructors or methods.
 */
package com.ixrovio.update.api;

public class UpdateApi {
}
