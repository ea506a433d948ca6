/*
 * Holds no binding-variable id constants; the class body is empty.
 */
package com.elralix.zedui;

public class BR {
}
