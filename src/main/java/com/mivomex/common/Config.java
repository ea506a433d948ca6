package com.mivomex.common;

/**
 * 通用  配置类
 */
public class Config {
}
