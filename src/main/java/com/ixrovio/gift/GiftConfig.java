/*
 * Empty class with no fields or methods; it holds no configuration values.
 */
package com.ixrovio.gift;

public class GiftConfig {
}
