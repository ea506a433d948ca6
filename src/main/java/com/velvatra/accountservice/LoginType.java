package com.velvatra.accountservice;

/**
 * How an account came to be signed in.
 */
public enum LoginType {
    Login,
    Register
}
