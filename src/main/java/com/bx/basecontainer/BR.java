/*
 * Declares an empty BR class; no binding property ids are defined here.
 */
package com.bx.basecontainer;

public class BR {
}
