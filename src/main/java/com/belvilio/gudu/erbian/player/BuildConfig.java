package com.belvilio.gudu.erbian.player;

public final class BuildConfig {
}
