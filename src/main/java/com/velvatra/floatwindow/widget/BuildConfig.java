package com.velvatra.floatwindow.widget;

public final class BuildConfig {}
