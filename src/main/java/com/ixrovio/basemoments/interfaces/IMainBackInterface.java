/*
 * Declares an empty interface with no methods for classes to implement.
 */
package com.ixrovio.basemoments.interfaces;

public interface IMainBackInterface {
}
