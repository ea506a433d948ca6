/*
 * Declares an empty public class with no fields or methods.
 */
package com.elralix.model.share.api;

public class NIMApi {
}
