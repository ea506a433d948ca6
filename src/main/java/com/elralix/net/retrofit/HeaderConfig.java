package com.elralix.net.retrofit;

/**
 * Header values every request carries.
 */
public class HeaderConfig {

    public static String UA = "android";
}
