/*
 * BR declares no members; its class body is empty.
 */
package com.bx.bxui;

public class BR {
}
