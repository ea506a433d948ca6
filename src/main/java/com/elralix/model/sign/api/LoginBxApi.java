/*
 * Declares an empty public class with no fields or methods.
 */
package com.elralix.model.sign.api;

public class LoginBxApi {
}
