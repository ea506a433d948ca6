package com.velvatra.avenger.loader.tools;

public class AvengerLoaderConstant {

    /** The patch server's host in the test environment. */
    public static final String GATEWAY_API_TEST = "https://gateway-test.example";
}
