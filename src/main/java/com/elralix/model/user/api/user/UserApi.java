/*
 * Declares an empty public class with no fields or methods.
 */
package com.elralix.model.user.api.user;

public class UserApi {
}
