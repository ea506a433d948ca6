package com.bx.login.quick;

public final class BuildConfig {

}
