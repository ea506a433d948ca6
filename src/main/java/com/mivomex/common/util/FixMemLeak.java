/*
 * An empty, deprecated class with no members or behaviour.
 */
package com.mivomex.common.util;

@Deprecated
public class FixMemLeak {
}
