package com.elralix.crashreport.constans;

/**
 * 抓取crash信息的类型
 */
public class CrashType {
}
