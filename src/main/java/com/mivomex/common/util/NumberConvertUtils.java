package com.mivomex.common.util;

public class NumberConvertUtils {
}
