package com.ixrovio.baselive.constant;

/**
 * 直播间配置。
 */
public class LiveConfig {
}
