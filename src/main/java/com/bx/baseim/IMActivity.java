/*
 * Declares one method, getToken, through which implementers supply a token string.
 */
package com.bx.baseim;

public interface IMActivity {
    String getToken();
}
