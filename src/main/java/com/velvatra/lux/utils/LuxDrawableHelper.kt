package com.velvatra.lux.utils

class LuxDrawableHelper {
}
