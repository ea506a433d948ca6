package com.velvatra.android.h5container.module

/**
 * The share module's type; H5Manager keeps the app's subclass, which the share plugin creates.
 */
abstract class H5ShareModule
