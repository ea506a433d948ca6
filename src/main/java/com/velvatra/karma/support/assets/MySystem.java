/*
 * Declares an empty class holding no fields, methods or state.
 */
package com.velvatra.karma.support.assets;

public class MySystem {
}
