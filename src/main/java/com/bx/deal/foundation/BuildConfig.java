package com.bx.deal.foundation;

final public class BuildConfig {
   }
