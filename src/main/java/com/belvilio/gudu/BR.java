/*
 * Declares an empty public class with no fields or methods.
 */
package com.belvilio.gudu;

public class BR {
}
