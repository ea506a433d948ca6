package com.mivomex.common.util;

public class LiveCommonUtils {
}
