/*
 * Declares two empty nested holder classes, SPKey and H5, under one namespace.
 */
package com.bx.login;

public class Constants {

    public static class SPKey {
    }

    public static class H5 {
    }

}
