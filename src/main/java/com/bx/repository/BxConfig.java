/*
 * Declares an empty class with no fields or methods, so it carries no configuration values.
 */
package com.bx.repository;

public class BxConfig {

}
