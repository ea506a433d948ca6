/*
 * Holder for a single code string, with no behavior.
 */
package com.bx.login.tools;

public class SlideCode {
    public String code;
}
