package com.mivomex.common.module

/** The modules whose init state ModuleInitState keeps. */
enum class InitModuleType
