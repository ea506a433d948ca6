package com.belvilio.gudu.erbian.home;

public final class BuildConfig {
}
