package com.mivomex.common.util;

public class TimeUtil {
}
