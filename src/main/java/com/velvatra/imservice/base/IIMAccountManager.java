/*
 * Declares a public interface with no methods in this package.
 */
package com.velvatra.imservice.base;

public interface IIMAccountManager {

}
