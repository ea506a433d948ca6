package com.mivomex.common.util;

public class FastLimitClick {
}
