package com.bx.deal.business;

public final class BuildConfig {
}
