package com.ixrovio.login;

final public class BuildConfig {
}
