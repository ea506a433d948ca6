/*
 * Declares the public type BaseHomeApiManager in the home API package, with no members.
 */
package com.elralix.model.home.api;

public class BaseHomeApiManager {
}
