/*
 * Declares an empty public class in the A/B test package, with no fields or methods.
 */
package com.velvatra.abtestservice;

public class BR {
}
