package com.bx.h5;

final public class BuildConfig {
   }
