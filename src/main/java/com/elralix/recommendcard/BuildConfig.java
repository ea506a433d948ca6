package com.elralix.recommendcard;

public final class BuildConfig {

}
