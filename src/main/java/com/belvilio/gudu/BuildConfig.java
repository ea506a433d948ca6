package com.belvilio.gudu;

public final class BuildConfig {
}
