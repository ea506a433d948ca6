package com.ixrovio.app;

public final class BuildConfig {}
