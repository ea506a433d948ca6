/*
 * Declares a public class with no fields or methods.
 */
package com.velvatra.imservice.api;

public class NimApi {

}
