package com.velvatra.briralio.bixincommon.utils
