/*
 * Declares an empty public interface with no methods to implement.
 */
package com.bx.baseim;

public interface IMessageConvert {
}
